/*
 * Declares a mixin targeting the server class that adds no members.
 */
package com.example.timberreplant.mixin;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(MinecraftServer.class)
public class TimberReplantMixin {}
