/*
 * Tests the packet logger end to end by calling the mixin handlers through ExampleHost.call and
 * capturing what the PacketLogger log4j logger writes. Each test writes the whitelist and
 * blacklist files, reloads PacketLoggerHandler, and clears the captured lines, so only the step
 * under test is checked. The tests fix the log format and four rules: a blacklist match beats a
 * whitelist match, * and ? patterns match the simple class name, and a reload, by call or by chat
 * line, drops earlier decisions.
 */
package net.welteria.packetlogger;

import static example.ExampleHost.call;
import static net.welteria.packetlogger.PacketLoggerHandler.isLoggable;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.welteria.packetlogger.mixin.IndexedMessageLogger;
import net.welteria.packetlogger.mixin.VanillaMessageLogger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PacketLoggerTest {
    /**
     * Chat text that triggers a reload; the tests show it matches in any case, but only as the
     * whole message.
     */
    private static final String RELOAD = "ахалай_махалай_перезагрузить_пакет_логгер";

    record ModMessage(String text) {
    }

    private final List<String> logged = new ArrayList<>();
    private final Logger logger = (Logger) LogManager.getLogger("PacketLogger");
    /**
     * Keeps only each event's formatted text, so the assertions compare exact log lines.
     */
    private final AbstractAppender appender = new AbstractAppender("test", null, null, true, null) {
        public void append(LogEvent event) {
            logged.add(event.getMessage().getFormattedMessage());
        }
    };

    @Before
    public void listen() {
        // The appender is started before it is added, because log4j reports an error instead of
        // appending to an appender that is not started.
        appender.start();
        logger.addAppender(appender);
        logger.setLevel(Level.INFO);
    }

    @After
    public void cleanUp() {
        logger.removeAppender(appender);
        // Deleting both lists keeps one test's files, or the directory left by
        // unreadableListMakesReloadThrow, out of the next test.
        PacketLoggerHandler.whitelistFile.delete();
        PacketLoggerHandler.blacklistFile.delete();
    }

    private static void writeLists(String white, String black) throws Exception {
        Files.writeString(PacketLoggerHandler.whitelistFile.toPath(), white);
        Files.writeString(PacketLoggerHandler.blacklistFile.toPath(), black);
    }

    private void reload(String white, String black) throws Exception {
        writeLists(white, black);
        PacketLoggerHandler.reload();
        // Cleared after the reload, so any line the reload itself logs is not counted.
        logged.clear();
    }

    @Test
    public void outgoingPacketIsLogged() throws Exception {
        reload("*Chat*", "");
        // The outgoing packet is the first argument. The trailing nulls fill parameter slots, and
        // call replaces the last one with the CallbackInfo.
        call(VanillaMessageLogger.class, "sendPacket", new ServerboundChatPacket("hi"), null, null);
        assertEquals(List.of("[OUT] ServerboundChatPacket[message=hi]"), logged);
    }

    @Test
    public void incomingVanillaPacketIsLogged() throws Exception {
        reload("*Chat*", "");
        // A packet in the second slot is the incoming case and gets the [IN] prefix.
        call(VanillaMessageLogger.class, "channelRead", null, new ServerboundChatPacket("hi"), null);
        assertEquals(List.of("[IN] ServerboundChatPacket[message=hi]"), logged);
    }

    @Test
    public void incomingModMessageIsLogged() throws Exception {
        reload("ModMessage", "");
        call(IndexedMessageLogger.class, "onTryDecode", null, null, new ModMessage("hi"), null);
        // The short prefix keeps the enclosing class, so the nested record prints as
        // PacketLoggerTest.ModMessage.
        assertEquals(List.of("[IN] PacketLoggerTest.ModMessage[text=hi]"), logged);
    }

    @Test
    public void reloadLineInAnyCaseLoadsListsThatJudgeIt() throws Exception {
        reload("", "");
        // The lists change on disk without a reload, so only the reload line can make *Chat* take
        // effect.
        writeLists("*Chat*", "");
        call(VanillaMessageLogger.class, "sendPacket", new ServerboundChatPacket(RELOAD.toUpperCase()), null, null);
        // The reload message comes first. Then the same packet is judged by the newly loaded
        // whitelist and logged.
        assertEquals(List.of("Пакет логгер перезагружен :3", "[OUT] ServerboundChatPacket[message=" + RELOAD.toUpperCase() + "]"), logged);

        writeLists("", "");
        // The trailing ! means this is no longer the reload line, so the emptied files are not
        // loaded. The old *Chat* list still logs the packet, as the third line.
        call(VanillaMessageLogger.class, "sendPacket", new ServerboundChatPacket(RELOAD + "!"), null, null);
        assertEquals("[OUT] ServerboundChatPacket[message=" + RELOAD + "!]", logged.get(2));
    }

    @Test
    public void blacklistWinsAndPatternsMatchTheSimpleName() throws Exception {
        // ServerboundChatPacket matches both *Chat* and Server*, so the blacklist decides and it
        // is not loggable. String matches Str?ng. Integer matches no pattern, and null is not
        // loggable.
        reload("*Chat*\nStr?ng", "Server*");
        assertFalse(isLoggable(new ServerboundChatPacket("hi")));
        assertTrue(isLoggable("hi"));
        assertFalse(isLoggable(1));
        assertFalse(isLoggable(null));
    }

    @Test
    public void reloadDropsCachedDecisionsAndMissingWhitelistLogsNothing() throws Exception {
        reload("String", "");
        assertTrue(isLoggable("hi"));
        reload("", "");
        // String was loggable just before, so false here shows the reload dropped the cached
        // answer.
        assertFalse(isLoggable("hi"));
        reload("String", "");
        // The whitelist is deleted before reloading, so no whitelist is read and nothing is
        // loggable.
        PacketLoggerHandler.whitelistFile.delete();
        PacketLoggerHandler.reload();
        assertFalse(isLoggable("hi"));
    }

    @Test
    public void unreadableListMakesReloadThrow() {
        // A directory in place of the list file cannot be read as text. mkdir returning true also
        // confirms that cleanUp removed the file.
        assertTrue(PacketLoggerHandler.whitelistFile.mkdir());
        assertThrows(RuntimeException.class, PacketLoggerHandler::reload);
    }
}
