package stand.api;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in media for the API stand-in: plain solid-colour PNG and two-frame GIF placeholders and a
 * tiny MP4-shaped file, all made in code.
 */
final class Media {

    /** Distinct colours, picked per id, so neighbouring items look different. */
    private static final int[] PALETTE = {0x3F51B5, 0xE91E63, 0x009688, 0xFF9800, 0x795548, 0x607D8B, 0x8BC34A, 0x9C27B0};

    private Media() {}

    static int color(int id) {
        return PALETTE[Math.floorMod(id, PALETTE.length)];
    }

    /** A w x h PNG filled with one colour. */
    static byte[] png(int w, int h, int rgb) {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        Deflater deflater = new Deflater(9);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) raw.write(row, 0, row.length);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** A looping w x h GIF of two frames, one in each colour, half a second each. */
    static byte[] gif(int w, int h, int rgbA, int rgbB) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes(StandardCharsets.US_ASCII));
        le16(out, w);
        le16(out, h);
        out.writeBytes(new byte[]{(byte) 0xF0, 0, 0});
        out.writeBytes(new byte[]{(byte) (rgbA >> 16), (byte) (rgbA >> 8), (byte) rgbA,
                (byte) (rgbB >> 16), (byte) (rgbB >> 8), (byte) rgbB});
        out.writeBytes(new byte[]{0x21, (byte) 0xFF, 0x0B});
        out.writeBytes("NETSCAPE2.0".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[]{3, 1, 0, 0, 0});
        for (int index = 0; index < 2; index++) {
            out.writeBytes(new byte[]{0x21, (byte) 0xF9, 4, 0, 50, 0, 0, 0, 0x2C, 0, 0, 0, 0});
            le16(out, w);
            le16(out, h);
            out.write(0);
            out.write(2);
            byte[] data = lzwSolid(w * h, index);
            for (int i = 0; i < data.length; i += 255) {
                int len = Math.min(255, data.length - i);
                out.write(len);
                out.write(data, i, len);
            }
            out.write(0);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    /**
     * LZW data for a frame of one colour index, with code size 2: a clear code before every two
     * literals keeps all codes three bits wide, so no real dictionary is needed.
     */
    private static byte[] lzwSolid(int pixels, int index) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int acc = 0, bits = 0;
        for (int i = 0; i <= pixels; i++) {
            int[] codes = i == pixels ? new int[]{5} : (i % 2 == 0 ? new int[]{4, index} : new int[]{index});
            for (int code : codes) {
                acc |= code << bits;
                bits += 3;
                while (bits >= 8) {
                    out.write(acc & 0xFF);
                    acc >>>= 8;
                    bits -= 8;
                }
            }
        }
        if (bits > 0) out.write(acc & 0xFF);
        return out.toByteArray();
    }

    private static void le16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    /** MP4-shaped bytes (an ftyp box and an empty free box); not a playable film. */
    static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0, 0, 0, 0x18});
        out.writeBytes("ftypisom".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[]{0, 0, 2, 0});
        out.writeBytes("isommp41".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[]{0, 0, 0, 8});
        out.writeBytes("free".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    /** Content type by the first bytes of a file, or null when it is no PNG, GIF or JPEG. */
    static String imageType(byte[] b) {
        if (b == null || b.length < 4) return null;
        if ((b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        return null;
    }

    /** Width and height read from a PNG or GIF header, or null. */
    static int[] size(byte[] b) {
        String type = imageType(b);
        if ("image/png".equals(type) && b.length >= 24) {
            return new int[]{be32(b, 16), be32(b, 20)};
        }
        if ("image/gif".equals(type) && b.length >= 10) {
            return new int[]{(b[6] & 0xFF) | (b[7] & 0xFF) << 8, (b[8] & 0xFF) | (b[9] & 0xFF) << 8};
        }
        return null;
    }

    private static int be32(byte[] b, int o) {
        return (b[o] & 0xFF) << 24 | (b[o + 1] & 0xFF) << 16 | (b[o + 2] & 0xFF) << 8 | (b[o + 3] & 0xFF);
    }
}
