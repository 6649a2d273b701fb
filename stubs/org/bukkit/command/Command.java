// Stand-in for the Bukkit API's Command and PluginCommand: a command named in plugin.yml that hands
// what is typed to its executor.
package org.bukkit.command;

public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * This hands on to the executor with no plugin.yml permission test and no usage message on
     * false, unlike PluginCommand.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
