// Stand-in for Forge's network event; the mod only names its Context.
package net.minecraftforge.network;

public class NetworkEvent {
    /**
     * Empty here, unlike Forge's Context, which offers enqueueWork and setPacketHandled.
     */
    public static class Context {
    }
}
