// Stand-in for Minecraft's chat packet: only the message, read through its obfuscated accessor.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundChatPacket(String message) implements Packet<Object> {
    public String f_133827_() {
        return message;
    }
}
