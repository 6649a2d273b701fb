// Stand-in for the Minecraft server that loads this plug-in, with the Bukkit API's Server,
// PluginManager and BukkitScheduler folded into it. It loads the plug-in named by plugin.yml with the
// data folder plugins/<name> under the given folder, enables it, runs console lines (README) and, on
// "stop" or the end of input, disables it. Before each next line it waits for the asynchronous tasks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import pl.dorvemex.dtimemanager.TimeEconomy;
import pl.dorvemex.dtimemanager.data.LocalPlayer;

public class Server {
    private record Handler(Listener listener, Method method) {
    }

    private static final class Timer {
        private final Runnable task;
        private final long period;
        private long next;

        private Timer(Runnable task, long next, long period) {
            this.task = task;
            this.next = next;
            this.period = period;
        }
    }

    private final PrintStream out;
    private final CommandSender console;
    private final Map<String, Player> players = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Timer> timers = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool();
    private final List<Future<?>> started = new ArrayList<>();
    private final JavaPlugin plugin;
    private long tick;

    public Server(File root, PrintStream out) throws Exception {
        this.out = out;
        this.console = new CommandSender("CONSOLE", null, out);
        Bukkit.server = this;
        TimeEconomy.players.clear();
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Set<String> commands = ((Map<String, ?>) description.get("commands")).keySet();
        plugin.init(this, new File(root, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
        awaitAsync();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.dispatch(line);
        }
        server.stop();
    }

    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "join" -> {
                    Player player = new Player(words[1], Set.copyOf(Arrays.asList(words).subList(2, words.length)), out);
                    players.put(words[1].toLowerCase(), player);
                    TimeEconomy.players.put(player.getUniqueId(), new LocalPlayer(player));
                    callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> {
                    Player player = onlinePlayer(words[1]);
                    callEvent(new PlayerQuitEvent(player));
                    players.remove(words[1].toLowerCase());
                    TimeEconomy.players.remove(player.getUniqueId());
                }
                case "break" -> callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[2].toUpperCase())), onlinePlayer(words[1])));
                case "place" -> callEvent(new BlockPlaceEvent(onlinePlayer(words[1])));
                case "kill" -> callEvent(new EntityDeathEvent(new LivingEntity(onlinePlayer(words[1]), Double.parseDouble(words[2]))));
                case "tick" -> {
                    for (long i = Long.parseLong(words[1]); i > 0; i--) tick();
                }
                case "as" -> command(onlinePlayer(words[1]), Arrays.copyOfRange(words, 2, words.length));
                default -> command(console, words);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        awaitAsync();
    }

    public void stop() {
        awaitAsync();
        plugin.onDisable();
        async.shutdown();
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, method));
        }
    }

    /**
     * Returns nothing, where Bukkit returns a BukkitTask, and timers advance only when the tick
     * console line makes ticks.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        timers.add(new Timer(task, tick + delay, period));
    }

    /**
     * Returns nothing, where Bukkit returns a BukkitTask. The task is awaited before the next
     * console line or stop, which Bukkit's scheduler does not do.
     */
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        started.add(async.submit(task));
    }

    private Player onlinePlayer(String name) {
        Player player = getPlayer(name);
        if (player == null) throw new IllegalArgumentException("No player online named " + name);
        return player;
    }

    private void command(CommandSender sender, String[] words) {
        Command command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Handlers run in registration order with no event priorities, unlike Bukkit, and an event is
     * never cancelled here.
     */
    private void callEvent(Event event) throws ReflectiveOperationException {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) handler.method().invoke(handler.listener(), event);
        }
    }

    // Each 20 ticks add a second to the time played today, kept by the time-keeping plug-in.
    private void tick() {
        tick++;
        if (tick % 20 == 0) {
            for (LocalPlayer record : TimeEconomy.players.values()) record.setPlayingTimeToday(record.getPlayingTimeToday() + 1);
        }
        for (Timer timer : timers) {
            if (timer.next <= tick) {
                timer.next += timer.period;
                timer.task.run();
            }
        }
    }

    private void awaitAsync() {
        for (Future<?> future : started) {
            try {
                future.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        started.clear();
    }
}
