// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;

public class NbtIo {
    public static CompoundTag m_128939_(InputStream in) throws IOException { throw new UnsupportedOperationException("stand-in"); }

    /** Stand-in: writes the compound as typed, named entries, read back by {@link #read(DataInput)}. */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        // Only the compound's payload is written in this stub; the game's write first puts the
        // root's type id and an empty name, so output from one cannot be read by the other.
        writePayload(tag, out);
    }

    /** Stand-in: reads a compound written by {@link #write(CompoundTag, DataOutput)}. */
    public static CompoundTag read(DataInput in) throws IOException {
        // Likewise expects the payload at once, with no leading type id or name.
        return (CompoundTag) readPayload(Tag.TAG_COMPOUND, in);
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof NumericTag n) {
            switch (n.id()) {
                case Tag.TAG_BYTE -> out.writeByte(n.value().byteValue());
                case Tag.TAG_SHORT -> out.writeShort(n.value().shortValue());
                case Tag.TAG_INT -> out.writeInt(n.value().intValue());
                case Tag.TAG_LONG -> out.writeLong(n.value().longValue());
                case Tag.TAG_FLOAT -> out.writeFloat(n.value().floatValue());
                default -> out.writeDouble(n.value().doubleValue());
            }
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.value());
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.elementType());
            out.writeInt(list.size());
            for (Tag t : list) writePayload(t, out);
        } else {
            CompoundTag c = (CompoundTag) tag;
            for (String key : c.m_128431_()) {
                out.writeByte(c.get(key).id());
                out.writeUTF(key);
                writePayload(c.get(key), out);
            }
            out.writeByte(0);
        }
    }

    private static Tag readPayload(byte id, DataInput in) throws IOException {
        switch (id) {
            case Tag.TAG_BYTE: return new NumericTag(id, in.readByte());
            case Tag.TAG_SHORT: return new NumericTag(id, in.readShort());
            case Tag.TAG_INT: return new NumericTag(id, in.readInt());
            case Tag.TAG_LONG: return new NumericTag(id, in.readLong());
            case Tag.TAG_FLOAT: return new NumericTag(id, in.readFloat());
            case Tag.TAG_DOUBLE: return new NumericTag(id, in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_LIST: {
                byte type = in.readByte();
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(readPayload(type, in));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (byte type = in.readByte(); type != 0; type = in.readByte()) tag.m_128365_(in.readUTF(), readPayload(type, in));
                return tag;
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
