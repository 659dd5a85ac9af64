/*
 * Registers the mod under the id packetlogger with Forge; its constructor only writes a startup
 * line to the log.
 */
package net.welteria.packetlogger;

import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("packetlogger")
public class PacketLogger {
    public static final boolean CHECK = true;

    private static final Logger LOGGER = LogManager.getLogger();

    public PacketLogger() {
        LOGGER.info("PacketLogger is initializing for Minecraft 1.20.1");
    }
}
