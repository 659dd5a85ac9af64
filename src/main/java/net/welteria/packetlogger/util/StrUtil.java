/*
 * Turns any object into text by reflection: its short class name, then each field and its value in
 * brackets.
 */
package net.welteria.packetlogger.util;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class StrUtil {
    /**
     * Dumps every field of the object by reflection, for example ServerboundChatPacket[message=hi].
     */
    public static String objToStrReflectively(Object object) {
        return ReflectionToStringBuilder.toString(object, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
