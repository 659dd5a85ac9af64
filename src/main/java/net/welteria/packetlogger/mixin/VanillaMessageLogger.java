/*
 * Hooks vanilla Connection so packets read from the channel are logged as incoming and packets
 * given to sendPacket as outgoing, both after the original method finishes. Outgoing chat is also
 * checked for a trigger text that reloads the logger's lists.
 */
package net.welteria.packetlogger.mixin;

import io.netty.channel.ChannelHandlerContext;

import javax.annotation.Nullable;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.welteria.packetlogger.PacketLoggerHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Connection.class)
public class VanillaMessageLogger {
    /**
     * Runs at the last return of channelRead0, so a read that throws is not logged.
     */
    @Inject(method = "channelRead0(Lio/netty/channel/ChannelHandlerContext;Lnet/minecraft/network/protocol/Packet;)V", at = @At("TAIL"))
    protected void channelRead(ChannelHandlerContext channelHandlerContext, Packet<?> packet, CallbackInfo info) {
        if (packet instanceof Packet)
            PacketLoggerHandler.logIn(packet);
    }

    @Inject(method = "sendPacket(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketSendListener;)V", at = @At("TAIL"))
    private void sendPacket(Packet<?> packet, @Nullable PacketSendListener listener, CallbackInfo ci) {
        // A chat message with this magic text reloads the white/black lists
        if (packet instanceof ServerboundChatPacket) {
            // Compared ignoring case; reload runs before logOut, so this same chat packet is
            // already judged by the new lists.
            if (((ServerboundChatPacket) packet).f_133827_().equalsIgnoreCase("ахалай_махалай_перезагрузить_пакет_логгер"))
                PacketLoggerHandler.reload();
        }

        PacketLoggerHandler.logOut(packet);
    }
}
