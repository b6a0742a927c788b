package net.minecraft;

import java.util.function.Predicate;

/** Stand-in for Minecraft's TagKey (class_6862): a tag's id, with what the game puts in it. */
public record class_6862<T>(String id, Predicate<T> members) {
}
