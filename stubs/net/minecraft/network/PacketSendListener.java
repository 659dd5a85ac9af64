// Stand-in for Minecraft's listener of a sent packet.
package net.minecraft.network;

/**
 * Declares nothing here, unlike Minecraft's listener, which has callbacks for a sent packet.
 */
public interface PacketSendListener {
}
