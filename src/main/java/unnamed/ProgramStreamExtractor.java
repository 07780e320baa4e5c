/*
 * Binary-search seeking for MPEG program streams. The BinarySeeker base drives the search, and
 * ProgramStreamSeeker examines a window of bytes at each candidate position. It scans pack headers
 * for clock reference timestamps and reports where the target time lies relative to that window.
 * Offsets found in the window are turned into absolute stream positions by adding the window's
 * start position.
 */
package unnamed;

public final class ProgramStreamExtractor extends BinarySeeker {

    /**
     * Combines four bytes starting at offset into a big-endian int, e.g. bytes 00 00 01 BA give
     * 0x000001BA. The caller must make sure offset + 3 is inside the array.
     */
    public static int readBigEndianInt(int offset, byte[] bytes) {
        return (bytes[offset + 3] & 255) | ((bytes[offset] & 255) << 24) | ((bytes[offset + 1] & 255) << 16) | ((bytes[offset + 2] & 255) << 8);
    }

    public ProgramStreamExtractor(BinarySeeker.SeekParams seekParams, BinarySeeker.SeekTimestampReader seekTimestampReader, long durationUs, long floorTimeUs, long ceilingTimeUs, long floorPosition, long ceilingPosition, int minimumSearchRange) {
        super(seekParams, seekTimestampReader, durationUs, floorTimeUs, ceilingTimeUs, floorPosition, ceilingPosition, minimumSearchRange);
    }

    public static final class ProgramStreamSeeker implements BinarySeeker.SeekTimestampReader {

        public final ParsableByteArray buffer;
        public final ExtractorDataSource source;

        public ProgramStreamSeeker(ExtractorDataSource extractorDataSource) {
            this.source = extractorDataSource;
            this.buffer = new ParsableByteArray();
        }

        @Override
        public final BinarySeeker.SeekResult seekToTimestamp(ExtractorInput extractorInput, long targetTimeUs) {
            long position = extractorInput.getPosition();
            // Reads at most 20000 bytes and fewer near the end of input, e.g. 5000 bytes remaining
            // reads 5000.
            int bytesToSearch = (int) Math.min(20000L, extractorInput.getLength() - position);
            ParsableByteArray parsableByteArray = this.buffer;
            parsableByteArray.reset(bytesToSearch);
            extractorInput.readFully(parsableByteArray.data, 0, bytesToSearch);
            // These offsets are relative to the window start.
            int lastPackEnd = -1;
            int lastScrEnd = -1;
            // The -9223372036854775807 value marks that no SCR has been seen yet, and readScr's
            // result is skipped when it equals the same value.
            long lastScrTimeUs = -9223372036854775807L;
            while (parsableByteArray.bytesLeft() >= 4) {
                // 442 is the pack start code 0x000001BA
                if (ProgramStreamExtractor.readBigEndianInt(parsableByteArray.position, parsableByteArray.data) != 442) {
                    // Not a pack start, so the scan moves forward one byte to resynchronise.
                    parsableByteArray.skipBytes(1);
                    continue;
                }
                parsableByteArray.skipBytes(4);
                long scr = ScrReader.readScr(parsableByteArray);
                if (scr != -9223372036854775807L) {
                    long scrTimeUs = this.source.toTimeUs(scr);
                    // The first SCR past the target: with no earlier SCR the window start is
                    // reported with that time, otherwise the end of the previous SCR is reported.
                    if (scrTimeUs > targetTimeUs) {
                        if (lastScrTimeUs == -9223372036854775807L) {
                            return new BinarySeeker.SeekResult(-1, scrTimeUs, position);
                        }
                        return new BinarySeeker.SeekResult(0, -9223372036854775807L, position + lastScrEnd);
                    }
                    lastScrTimeUs = scrTimeUs;
                    lastScrEnd = parsableByteArray.position;
                    // An SCR within 100000 µs below the target is close enough, e.g. target
                    // 5000000 and SCR 4950000 stop here.
                    if (100000L + lastScrTimeUs > targetTimeUs) {
                        return new BinarySeeker.SeekResult(0, -9223372036854775807L, position + lastScrEnd);
                    }
                }
                // Skips the rest of this pack so the scan resumes at the next one. Any truncated
                // structure jumps to the limit, which ends the outer loop.
                int limit = parsableByteArray.limit;
                skipPack: {
                    if (parsableByteArray.bytesLeft() < 10) {
                        parsableByteArray.setPosition(limit);
                    } else {
                        // Nine bytes are skipped, then the low three bits of the next byte give
                        // the stuffing length, e.g. 0xFA & 7 = 2.
                        parsableByteArray.skipBytes(9);
                        int stuffingLength = parsableByteArray.readUnsignedByte() & 7;
                        if (parsableByteArray.bytesLeft() < stuffingLength) {
                            parsableByteArray.setPosition(limit);
                        } else {
                            parsableByteArray.skipBytes(stuffingLength);
                            if (parsableByteArray.bytesLeft() >= 4) {
                                // An optional block that starts with code 443 is skipped using its
                                // 16-bit length field.
                                if (ProgramStreamExtractor.readBigEndianInt(parsableByteArray.position, parsableByteArray.data) == 443) {
                                    parsableByteArray.skipBytes(4);
                                    int headerLength = parsableByteArray.readUnsignedShort();
                                    if (parsableByteArray.bytesLeft() < headerLength) {
                                        parsableByteArray.setPosition(limit);
                                        break skipPack;
                                    }
                                    parsableByteArray.skipBytes(headerLength);
                                }
                                // Skips the packets that follow. Each starts with 00 00 01 and has
                                // a 16-bit length, and the loop stops at 442, at 441, or at bytes
                                // that do not begin with 00 00 01.
                                while (parsableByteArray.bytesLeft() >= 4) {
                                    int startCode = ProgramStreamExtractor.readBigEndianInt(parsableByteArray.position, parsableByteArray.data);
                                    if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                        break;
                                    }
                                    parsableByteArray.skipBytes(4);
                                    if (parsableByteArray.bytesLeft() < 2) {
                                        parsableByteArray.setPosition(limit);
                                        break;
                                    }
                                    int packetLength = parsableByteArray.readUnsignedShort();
                                    // Clamped to the limit so that a length running past the
                                    // window cannot move the position beyond the data read.
                                    parsableByteArray.setPosition(Math.min(parsableByteArray.limit, parsableByteArray.position + packetLength));
                                }
                            } else {
                                parsableByteArray.setPosition(limit);
                            }
                        }
                    }
                }
                // Set only after the whole pack is skipped, so it marks the end of the last
                // complete pack.
                lastPackEnd = parsableByteArray.position;
            }
            // Reaching here means every SCR found was at least 100000 below the target, so the
            // last one is reported along with where scanning stopped.
            if (lastScrTimeUs != -9223372036854775807L) {
                return new BinarySeeker.SeekResult(-2, lastScrTimeUs, position + lastPackEnd);
            }
            // No SCR was found in the window.
            return BinarySeeker.SeekResult.NO_RESULT;
        }

        @Override
        public final void resetToPackStart() {
            // Replaces the buffer's contents with the pack start code bytes.
            byte[] bArr = BytesConstants.PACK_START_CODE;
            ParsableByteArray parsableByteArray = this.buffer;
            parsableByteArray.getClass();
            parsableByteArray.setData(bArr.length, bArr);
        }
    }
}
