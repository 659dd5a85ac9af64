// Stand-in for the host, Forge and Mixin: creates the mod as Forge does, then hands each line read from
// standard input, as a chat packet and as a mod message, to the mixins' handlers as Mixin calls them.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.welteria.packetlogger.PacketLogger;
import net.welteria.packetlogger.mixin.IndexedMessageLogger;
import net.welteria.packetlogger.mixin.VanillaMessageLogger;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class ExampleHost {
    record ModMessage(String text) {
    }

    public static void main(String[] args) throws Exception {
        new PacketLogger();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            ServerboundChatPacket packet = new ServerboundChatPacket(line);
            // Tail of Connection.sendPacket (the client), tail of channelRead0 (the integrated server),
            // head of the codec's decode lambda (a mod channel).
            call(VanillaMessageLogger.class, "sendPacket", packet, null, null);
            call(VanillaMessageLogger.class, "channelRead", null, packet, null);
            call(IndexedMessageLogger.class, "onTryDecode", null, null, new ModMessage(line), null);
        }
    }

    /** Runs a mixin's handler, with the CallbackInfo that Mixin passes last. */
    public static void call(Class<?> mixin, String name, Object... args) throws Exception {
        Method handler = List.of(mixin.getDeclaredMethods()).stream().filter(m -> m.getName().equals(name)).findFirst().get();
        handler.setAccessible(true);
        args[args.length - 1] = new CallbackInfo(name, false);
        // Unlike Mixin, which merges the handler into the target class and runs it on the target
        // object, this stub invokes it on a new instance of the mixin class.
        handler.invoke(mixin.getDeclaredConstructor().newInstance(), args);
    }
}
