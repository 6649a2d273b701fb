/*
 * Per-rank reward settings: percent chance of a payout and tokens paid.
 */
package pl.dorvemex.dtokenmanager.data;

public class Rank {
    public float chance;
    public int amount;

    public Rank(float chance, int amount) {
        this.chance = chance;
        this.amount = amount;
    }
}
