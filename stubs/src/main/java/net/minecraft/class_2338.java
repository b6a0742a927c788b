package net.minecraft;

import java.util.Objects;

/** Stand-in for Minecraft's BlockPos (class_2338): a block position, equal by value. */
public class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Returns x. */
    public int method_10263() {
        return x;
    }

    /** Returns y. */
    public int method_10264() {
        return y;
    }

    /** Returns z. */
    public int method_10260() {
        return z;
    }

    /** Returns the position below. */
    public class_2338 method_10074() {
        return method_10093(class_2350.field_11033);
    }

    /** Returns the neighbour in the given direction. */
    public class_2338 method_10093(class_2350 direction) {
        return method_10069(direction.dx, direction.dy, direction.dz);
    }

    /** Returns this position moved by the given amounts. */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(x + dx, y + dy, z + dz);
    }

    /** Returns the squared distance to another position. */
    public double method_10262(class_2338 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
