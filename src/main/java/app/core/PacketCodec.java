/*
 * Moves byte arrays out of a socket.io Packet's JSON data and back again. encode walks packet.data
 * through extractBinary, which copies every JSONArray and JSONObject, replaces each byte[] with a
 * placeholder object holding _placeholder true and a num, and appends the bytes to a list in
 * discovery order. The count goes into packet.attachments and the arrays into an EncodedPacket.
 * decode walks the data through restoreBinary, which edits the JSON in place and swaps each
 * placeholder for attachments[num], so attachments must arrive in the order they were extracted.
 */
package app.core;

import io.socket.parser.Packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces binary data in packet payloads with numbered placeholders and puts it back.
 */
public abstract class PacketCodec {

    /**
     * Shared by both walks: each JSONException is logged here and the call that hit it returns
     * null instead of propagating the exception.
     */
    public static final Logger LOGGER = Logger.getLogger(PacketCodec.class.getName());

    /**
     * Example: data ["a", b1, {"k": b2}] with empty buffers gives ["a", {_placeholder:true,
     * num:0}, {"k": {_placeholder:true, num:1}}] and buffers [b1, b2]. Strings, numbers and other
     * values are returned unchanged, and a null reference stays null.
     */
    public static Object extractBinary(Object object, List<byte[]> buffers) {
        if (object == null) {
            return null;
        } else if (object instanceof byte[]) {
            JSONObject placeholder = new JSONObject();

            try {
                placeholder.put("_placeholder", true);
                // Read before the add below, so num equals the index the bytes will occupy in
                // buffers.
                placeholder.put("num", buffers.size());
            } catch (JSONException e) {
                LOGGER.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                return null;
            }

            buffers.add((byte[]) object);
            return placeholder;
        } else if (object instanceof JSONArray) {
            JSONArray array = new JSONArray();
            JSONArray sourceArray = (JSONArray) object;
            for (int i = 0, size = sourceArray.length(); i < size; ++i)
                try {
                    array.put(i, extractBinary(sourceArray.get(i), buffers));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting packet data to JSONObject", e);
                    return null;
                }
            return array;
        } else if (object instanceof JSONObject) {
            JSONObject json = new JSONObject();
            JSONObject sourceObject = (JSONObject) object;
            Iterator keys = sourceObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                try {
                    json.put(key, extractBinary(sourceObject.get(key), buffers));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                    return null;
                }
            }
            return json;
        }

        return object;
    }

    /**
     * Unlike extractBinary, this writes results back into the given containers instead of copying
     * them, so the caller's tree is changed.
     */
    public static Object restoreBinary(Object object, byte[][] buffers) {
        if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            for (int i = 0, size = array.length(); i < size; ++i) {
                try {
                    array.put(i, restoreBinary(array.get(i), buffers));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting packet data to JSONObject", e);
                    return null;
                }
            }
            return array;
        } else if (object instanceof JSONObject) {
            JSONObject sourceObject = (JSONObject) object;
            // Any object whose _placeholder is true is replaced whole, other keys included. A
            // missing or out-of-range num yields null; for example, num 2 with two buffers gives
            // null.
            if (sourceObject.optBoolean("_placeholder")) {
                int num = sourceObject.optInt("num", -1);
                return num >= 0 && num < buffers.length ? buffers[num] : null;
            }

            Iterator keys = sourceObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                try {
                    sourceObject.put(key, restoreBinary(sourceObject.get(key), buffers));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                    return null;
                }
            }
            return sourceObject;
        } else {
            return object;
        }
    }

    /**
     * Encodes an packet.
     *
     * @param packet the packet to encode.
     * @return an encoded packet
     */
    public static EncodedPacket encode(Packet packet) {
        List<byte[]> buffers = new ArrayList<byte[]>();
        // packet is changed in place: its data now holds the copy with placeholders.
        packet.data = extractBinary(packet.data, buffers);
        packet.attachments = buffers.size();

        EncodedPacket ep = new EncodedPacket();
        ep.packet = packet;
        ep.attachments = buffers.toArray(new byte[buffers.size()][]);
        return ep;
    }

    /**
     * Decodes an encoded packet. The data format is not verified.
     *
     * @param packet      the packet to decode.
     * @param attachments binary attachments
     * @return the decoded packet
     */
    public static Packet decode(Packet packet, byte[][] attachments) {
        packet.data = restoreBinary(packet.data, attachments);
        packet.attachments = -1;
        return packet;
    }

    /**
     * An encoded packet.
     */
    public static class EncodedPacket {

        /**
         * The same Packet instance that was passed to encode, after its data and attachments were
         * rewritten.
         */
        public Packet packet;
        /**
         * Binary buffers taken out of the packet data.
         */
        public byte[][] attachments;
    }
}
