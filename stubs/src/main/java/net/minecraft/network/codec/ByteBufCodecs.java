// Stand-in for Minecraft's buffer codecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            // Reads with no five-byte limit, whereas Minecraft's VarInt reader throws on a longer
            // value.
            for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) value |= ((b = buffer.readByte()) & 0x7F) << shift;
            return value;
        }
        public void encode(ByteBuf buffer, Integer value) {
            int v = value;
            for (; (v & ~0x7F) != 0; v >>>= 7) buffer.writeByte(v & 0x7F | 0x80);
            buffer.writeByte(v);
        }
    };
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public String decode(ByteBuf buffer) { return buffer.readCharSequence(VAR_INT.decode(buffer), StandardCharsets.UTF_8).toString(); }
        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };
}
