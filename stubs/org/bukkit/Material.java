// Stand-in for the Bukkit API's Material: a few block materials with their game hardness.
package org.bukkit;

/**
 * Only these materials exist here; Bukkit's Material has every block and item.
 */
public enum Material {
    GLASS(0.3f), DIRT(0.5f), SAND(0.5f), GRASS_BLOCK(0.6f), STONE(1.5f), COBBLESTONE(2.0f), OAK_LOG(2.0f),
    IRON_ORE(3.0f), DIAMOND_ORE(3.0f), OBSIDIAN(50.0f), BEDROCK(-1.0f);

    private final float hardness;

    Material(float hardness) {
        this.hardness = hardness;
    }

    public float getHardness() {
        return hardness;
    }
}
