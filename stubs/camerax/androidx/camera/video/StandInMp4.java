// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
// Writes the stand-in camera's recordings (not a CameraX class): an MP4 (ISO base media file) with one
// H.264 video track holding a single dark 48x64 frame shown for the whole recording. The frame is
// coded as I_PCM macroblocks (raw samples), which every H.264 decoder reads.
package androidx.camera.video;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class StandInMp4 {
    private static final int WIDTH = 48;
    private static final int HEIGHT = 64;
    private static final int PROFILE_BASELINE = 66;
    private static final int CONSTRAINTS = 0xC0; // constrained baseline
    private static final int LEVEL = 30;
    private static final int[] UNITY_MATRIX = { 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000 };

    private StandInMp4() { }

    static void write(File file, long durationMillis) throws IOException {
        int duration = (int) Math.max(1, durationMillis); // timescale 1000: milliseconds
        byte[] sps = nal(0x67, sequenceParameterSet());
        byte[] pps = nal(0x68, pictureParameterSet());
        byte[] frame = nal(0x65, idrSlice());

        byte[] ftyp = box("ftyp", ascii("isom"), u32(0x200), ascii("isom"), ascii("iso2"), ascii("avc1"), ascii("mp41"));
        byte[] mdat = box("mdat", u32(frame.length), frame);
        int sampleOffset = ftyp.length + 8;

        byte[] avcC = box("avcC", u8(1), u8(PROFILE_BASELINE), u8(CONSTRAINTS), u8(LEVEL), u8(0xFF),
                u8(0xE1), u16(sps.length), sps, u8(1), u16(pps.length), pps);
        byte[] avc1 = box("avc1", new byte[6], u16(1), u16(0), u16(0), new byte[12], u16(WIDTH), u16(HEIGHT),
                u32(0x480000), u32(0x480000), u32(0), u16(1), new byte[32], u16(0x18), u16(0xFFFF), avcC);
        byte[] stbl = box("stbl",
                fullBox("stsd", 0, u32(1), avc1),
                fullBox("stts", 0, u32(1), u32(1), u32(duration)),
                fullBox("stsc", 0, u32(1), u32(1), u32(1), u32(1)),
                fullBox("stsz", 0, u32(0), u32(1), u32(4 + frame.length)),
                fullBox("stco", 0, u32(1), u32(sampleOffset)));
        byte[] minf = box("minf",
                fullBox("vmhd", 1, u16(0), u16(0), u16(0), u16(0)),
                box("dinf", fullBox("dref", 0, u32(1), fullBox("url ", 1))),
                stbl);
        byte[] mdia = box("mdia",
                fullBox("mdhd", 0, u32(0), u32(0), u32(1000), u32(duration), u16(0x55C4), u16(0)), // language "und"
                fullBox("hdlr", 0, u32(0), ascii("vide"), new byte[12], ascii("VideoHandler\0")),
                minf);
        byte[] trak = box("trak",
                fullBox("tkhd", 3, u32(0), u32(0), u32(1), u32(0), u32(duration), new byte[8], u16(0), u16(0),
                        u16(0), u16(0), matrix(), u32(WIDTH << 16), u32(HEIGHT << 16)),
                mdia);
        byte[] moov = box("moov",
                fullBox("mvhd", 0, u32(0), u32(0), u32(1000), u32(duration), u32(0x10000), u16(0x100), u16(0),
                        new byte[8], matrix(), new byte[24], u32(2)),
                trak);

        try (OutputStream out = new FileOutputStream(file)) {
            out.write(ftyp);
            out.write(mdat);
            out.write(moov);
        }
    }

    /** Baseline SPS: one reference frame, POC type 2, WIDTHxHEIGHT in macroblocks, no VUI. */
    private static byte[] sequenceParameterSet() {
        Bits b = new Bits();
        b.u(8, PROFILE_BASELINE);
        b.u(8, CONSTRAINTS);
        b.u(8, LEVEL);
        b.ue(0); // seq_parameter_set_id
        b.ue(0); // log2_max_frame_num_minus4
        b.ue(2); // pic_order_cnt_type
        b.ue(1); // max_num_ref_frames
        b.u(1, 0); // gaps_in_frame_num_value_allowed_flag
        b.ue(WIDTH / 16 - 1);
        b.ue(HEIGHT / 16 - 1);
        b.u(1, 1); // frame_mbs_only_flag
        b.u(1, 1); // direct_8x8_inference_flag
        b.u(1, 0); // frame_cropping_flag
        b.u(1, 0); // vui_parameters_present_flag
        b.trailingBits();
        return b.toByteArray();
    }

    /** CAVLC PPS with every option off. */
    private static byte[] pictureParameterSet() {
        Bits b = new Bits();
        b.ue(0); // pic_parameter_set_id
        b.ue(0); // seq_parameter_set_id
        b.u(1, 0); // entropy_coding_mode_flag
        b.u(1, 0); // bottom_field_pic_order_in_frame_present_flag
        b.ue(0); // num_slice_groups_minus1
        b.ue(0); // num_ref_idx_l0_default_active_minus1
        b.ue(0); // num_ref_idx_l1_default_active_minus1
        b.u(1, 0); // weighted_pred_flag
        b.u(2, 0); // weighted_bipred_idc
        b.se(0); // pic_init_qp_minus26
        b.se(0); // pic_init_qs_minus26
        b.se(0); // chroma_qp_index_offset
        b.u(1, 0); // deblocking_filter_control_present_flag
        b.u(1, 0); // constrained_intra_pred_flag
        b.u(1, 0); // redundant_pic_cnt_present_flag
        b.trailingBits();
        return b.toByteArray();
    }

    /** One IDR slice of I_PCM macroblocks: luma 16 (black), chroma 128. */
    private static byte[] idrSlice() {
        Bits b = new Bits();
        b.ue(0); // first_mb_in_slice
        b.ue(7); // slice_type: I, all slices of the picture
        b.ue(0); // pic_parameter_set_id
        b.u(4, 0); // frame_num
        b.ue(0); // idr_pic_id
        b.u(1, 0); // no_output_of_prior_pics_flag
        b.u(1, 0); // long_term_reference_flag
        b.se(0); // slice_qp_delta
        for (int mb = 0; mb < (WIDTH / 16) * (HEIGHT / 16); mb++) {
            b.ue(25); // mb_type I_PCM
            b.alignWithZeros(); // pcm_alignment_zero_bit
            for (int i = 0; i < 256; i++) b.u(8, 16);
            for (int i = 0; i < 128; i++) b.u(8, 128);
        }
        b.trailingBits();
        return b.toByteArray();
    }

    /** A NAL unit: header byte, then the payload with emulation prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte value : rbsp) {
            if (zeros == 2 && (value & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(value);
            zeros = value == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] part : parts) size += part.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        out.write(u32(size), 0, 4);
        out.write(ascii(type), 0, 4);
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    private static byte[] fullBox(String type, int flags, byte[]... parts) {
        byte[][] all = new byte[parts.length + 1][];
        all[0] = u32(flags); // version 0
        System.arraycopy(parts, 0, all, 1, parts.length);
        return box(type, all);
    }

    private static byte[] matrix() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int value : UNITY_MATRIX) out.write(u32(value), 0, 4);
        return out.toByteArray();
    }

    private static byte[] u8(int value) { return new byte[] { (byte) value }; }

    private static byte[] u16(int value) { return new byte[] { (byte) (value >> 8), (byte) value }; }

    private static byte[] u32(int value) {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    private static byte[] ascii(String text) { return text.getBytes(StandardCharsets.US_ASCII); }

    /** An H.264 bit writer: fixed-width and Exp-Golomb fields, most significant bit first. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) bit((value >> i) & 1);
        }

        void ue(int value) {
            int codeNum = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(codeNum);
            u(length - 1, 0);
            u(length, codeNum);
        }

        void se(int value) { ue(value <= 0 ? -2 * value : 2 * value - 1); }

        void alignWithZeros() {
            while (count != 0) bit(0);
        }

        void trailingBits() {
            bit(1);
            alignWithZeros();
        }

        byte[] toByteArray() { return out.toByteArray(); }

        private void bit(int value) {
            current = (current << 1) | value;
            if (++count == 8) {
                out.write(current);
                current = 0;
                count = 0;
            }
        }
    }
}
