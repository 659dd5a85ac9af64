// Stand-in for Forge's mod message codec, a Mixin target named by string; the mod only names its MessageHandler.
package net.minecraftforge.network.simple;

public class IndexedMessageCodec {
    /**
     * Empty here, unlike Forge's MessageHandler, which holds a message's encoder, decoder and
     * consumer.
     */
    public static class MessageHandler<T> {
    }
}
