// Stand-in for Minecraft's network connection, a Mixin target named by string.
package net.minecraft.network;

/**
 * Empty in this stub, unlike Minecraft's Connection, which sends and receives packets.
 */
public class Connection {
}
