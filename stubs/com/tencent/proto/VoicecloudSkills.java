/*
 * Stand-in for com.tencent.proto.VoicecloudSkills, the maker's protocol-buffer messages of the
 * speaker's skills, which are not available. MusicExt is the extra data of a music item: it reads
 * the protocol-buffer wire format, the lyric (LRC text) being field 1, a length-delimited UTF-8
 * string; other fields are skipped.
 */
package com.tencent.proto;

import java.io.IOException;
import java.nio.charset.Charset;

public final class VoicecloudSkills {
    private VoicecloudSkills() {
    }

    public static final class MusicExt {
        public static final int MUSIC_LYRICS_FIELD_NUMBER = 1;

        private String musicLyrics = "";

        private MusicExt() {
        }

        public String getMusicLyrics() {
            return musicLyrics;
        }

        public static MusicExt parseFrom(byte[] data) throws IOException {
            MusicExt message = new MusicExt();
            int[] pos = {0};
            while (pos[0] < data.length) {
                long tag = readVarint(data, pos);
                int field = (int) (tag >>> 3);
                switch ((int) (tag & 7)) {
                    case 0:
                        readVarint(data, pos);
                        break;
                    case 1:
                        skip(data, pos, 8);
                        break;
                    case 2:
                        int length = (int) readVarint(data, pos);
                        int start = pos[0];
                        skip(data, pos, length);
                        if (field == MUSIC_LYRICS_FIELD_NUMBER) {
                            message.musicLyrics = new String(data, start, length, Charset.forName("UTF-8"));
                        }
                        break;
                    case 5:
                        skip(data, pos, 4);
                        break;
                    // Wire types 3 and 4 (groups) stop the parse with an IOException in this stub,
                    // whereas protobuf's own parser skips an unknown group; protobuf also throws
                    // InvalidProtocolBufferException on bad input, not the plain IOException used
                    // here.
                    default:
                        throw new IOException("unsupported wire type in tag " + tag);
                }
            }
            return message;
        }

        private static long readVarint(byte[] data, int[] pos) throws IOException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos[0] >= data.length) {
                    throw new IOException("truncated message");
                }
                byte b = data[pos[0]++];
                value |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IOException("malformed varint");
        }

        private static void skip(byte[] data, int[] pos, int count) throws IOException {
            if (count < 0 || pos[0] + count > data.length) {
                throw new IOException("truncated message");
            }
            pos[0] += count;
        }
    }
}
