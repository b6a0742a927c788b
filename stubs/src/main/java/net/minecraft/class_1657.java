package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (class_1657): a player in a world, holding one stack. */
public class class_1657 {
    public boolean sneaking;
    private final class_1656 abilities = new class_1656();
    private final class_1937 world;
    private final class_1799 mainHand;

    public class_1657(class_1937 world, class_1799 mainHand) {
        this.world = world;
        this.mainHand = mainHand;
    }

    /** Tells whether the player sneaks. */
    public boolean method_5715() {
        return sneaking;
    }

    /** Returns the player's abilities. */
    public class_1656 method_31549() {
        return abilities;
    }

    /** Returns the main-hand stack. */
    public class_1799 method_6047() {
        return mainHand;
    }

    /** Returns the item in use, such as a raised shield: none here. */
    public class_1799 method_6030() {
        return new class_1799(null);
    }

    /** Returns the player's world. */
    public class_1937 method_73183() {
        return world;
    }
}
