/*
 * Decides which packet objects get logged and writes them out. Wildcard patterns from two text
 * files, loaded by reload, select packet classes by simple name; isLoggable turns them into a
 * cached yes/no per class, and logIn and logOut print the packet reflectively with a direction
 * tag. Until reload runs, both lists are empty, so nothing is logged.
 */
package net.welteria.packetlogger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welteria.packetlogger.util.StrUtil;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PacketLoggerHandler {
    private static final Logger logger = LogManager.getLogger("PacketLogger");

    private static final List<String> whitelist = new ArrayList<>();
    private static final List<String> blacklist = new ArrayList<>();

    /**
     * Verdict per runtime class; it must be cleared whenever the lists change, or old answers
     * would stay in use.
     */
    private static final HashMap<Class<?>, Boolean> cacheLoggable = new HashMap<>();


    /**
     * Relative paths, so the files are looked up in the process's working directory.
     */
    public static final File whitelistFile = new File("_packet_logger_whitelist.txt");
    public static final File blacklistFile = new File("_packet_logger_blacklist.txt");

    public static synchronized void reload() {
        logger.info("Пакет логгер перезагружен :3");
        whitelist.clear();
        blacklist.clear();

        cacheLoggable.clear();

        try {
            if (whitelistFile.exists())
                whitelist.addAll(Files.readAllLines(whitelistFile.toPath()));

            if (blacklistFile.exists())
                blacklist.addAll(Files.readAllLines(blacklistFile.toPath()));
        } catch (Exception e) {
            // The lists were cleared first, so a read failure leaves them empty or with only the
            // whitelist filled.
            throw new RuntimeException(e);
        }
    }

    public static void logIn(Object packetIn) {
        if (!isLoggable(packetIn))
            return;

        logger.info("[IN] {}", StrUtil.objToStrReflectively(packetIn));
    }
    public static void logOut(Object packetOut) {
        if (!isLoggable(packetOut))
            return;

        logger.info("[OUT] {}", StrUtil.objToStrReflectively(packetOut));
    }

    public synchronized static boolean isLoggable(Object object) {
        if (object == null) return false;

        //Проверяем, нужно ли логгировать класс или нет
        //Если в кеше есть класс, то берем данные оттуда, если нет, то вычисляем ручками
        return cacheLoggable.computeIfAbsent(object.getClass(), clazz -> {
            String className = clazz.getSimpleName();

            // The blacklist wins: with whitelist *Packet and blacklist Serverbound*,
            // ServerboundChatPacket is skipped while ClientboundLoginPacket is logged.
            boolean isBlacklisted = blacklist.stream().anyMatch(blackline -> FilenameUtils.wildcardMatch(className, blackline));
            boolean isWhitelisted = whitelist.stream().anyMatch(whiteline -> FilenameUtils.wildcardMatch(className, whiteline));

            //Если пакет не в черном списке и в белом - то логгируем
            return !isBlacklisted && isWhitelisted;
        });
    }
}
