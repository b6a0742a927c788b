package net.minecraft;

/** Stand-in for Minecraft's ItemStack (class_1799): one item, worn by damage; empty when it has none. */
public class class_1799 {
    private class_1792 item;
    private int damage;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /** Returns the item, null when empty. */
    public class_1792 method_7909() {
        return item;
    }

    /** Tells whether the stack is empty. */
    public boolean method_7960() {
        return item == null;
    }

    /** Tells whether the item wears. */
    public boolean method_7963() {
        return item != null && item.maxDamage > 0;
    }

    /** Wears the item; a worn-out item breaks and leaves the stack empty. */
    public void method_7970(int amount, class_1657 entity, class_1304 slot) {
        // Entity and slot are ignored and, unlike the game, there is no isDamageable check, so an
        // empty stack throws.
        damage += amount;
        if (damage >= item.maxDamage) {
            item = null;
        }
    }

    /** Returns the damage taken so far. */
    public int getDamage() {
        return damage;
    }
}
