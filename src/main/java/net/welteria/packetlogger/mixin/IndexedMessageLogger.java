/*
 * Hooks Forge's indexed message codec so each message reaching the tryDecode lambda is passed to
 * the packet logger as incoming.
 */
package net.welteria.packetlogger.mixin;

import java.util.function.Supplier;

import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.IndexedMessageCodec;
import net.welteria.packetlogger.PacketLoggerHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(IndexedMessageCodec.class)
public class IndexedMessageLogger {
    /**
     * Injected at the head of the lambda, so m is logged before the lambda's own body runs.
     */
    @Inject(method = "lambda$tryDecode$3", at = @At("HEAD"))
    private static<T> void onTryDecode(IndexedMessageCodec.MessageHandler<T> messageHandler, Supplier<NetworkEvent.Context> context, T m, CallbackInfo ci) {
        PacketLoggerHandler.logIn(m);
    }
}
