// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit, retired and no longer served): executeAsync only.
// It understands the one command the app builds, raw PCM in and libmp3lame CBR out
// ("-y -f s16le -ar 16000 -ac 1 -i <pcm> -c:a libmp3lame -b:a 64k <mp3>"), and encodes with
// jump3r's LAME (de.sciss.jump3r.mp3.Lame), driven directly since Android has no javax.sound.
package com.arthenica.ffmpegkit;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpegKit {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final int FRAMES = 4608;

    /**
     * Unlike FFmpegKit, which runs any ffmpeg command, this accepts only raw s16le PCM encoded
     * with libmp3lame; any other command ends with return code 1 and the exception message as
     * output.
     */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession();
        executor.execute(() -> {
            try {
                // Arguments are split on whitespace only, while FFmpegKit's parser honours quotes,
                // so a quoted path or one holding a space is misread here.
                run(command.trim().split("\\s+"));
                session.returnCode = new ReturnCode(0);
            } catch (Exception e) {
                session.output = String.valueOf(e.getMessage());
                session.returnCode = new ReturnCode(1);
            }
            completeCallback.apply(session);
        });
        return session;
    }

    private static void run(String[] args) throws IOException {
        boolean overwrite = false;
        String format = null, codec = null, input = null, output = null;
        int rate = 44100, channels = 1, kbps = 128;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-y": overwrite = true; break;
                case "-f": format = args[++i]; break;
                case "-ar": rate = Integer.parseInt(args[++i]); break;
                case "-ac": channels = Integer.parseInt(args[++i]); break;
                case "-i": input = args[++i]; break;
                case "-c:a": codec = args[++i]; break;
                case "-b:a": kbps = Integer.parseInt(args[++i].replace("k", "")); break;
                default:
                    if (args[i].startsWith("-")) throw new IOException("Unsupported option " + args[i]);
                    output = args[i];
            }
        }
        if (!"s16le".equals(format) || !"libmp3lame".equals(codec) || input == null || output == null
                || channels < 1 || channels > 2) {
            throw new IOException("Unsupported command");
        }
        File out = new File(output);
        if (out.exists() && !overwrite) throw new IOException(output + " already exists");
        encode(new File(input), out, rate, channels, kbps);
    }

    private static void encode(File in, File out, int rate, int channels, int kbps) throws IOException {
        Lame lame = new Lame();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets p = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        p.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        LameGlobalFlags gfp = lame.lame_init();
        gfp.num_channels = channels;
        gfp.in_samplerate = rate;
        gfp.out_samplerate = rate;
        gfp.mode = channels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
        gfp.VBR = VbrMode.vbr_off;
        gfp.brate = kbps;
        id3.id3tag_init(gfp);
        // No ID3 tag is written, whereas ffmpeg's mp3 muxer writes an ID3v2 header by default, so
        // this file starts straight at the first frame.
        gfp.write_id3tag_automatic = false;
        // Plain CBR frames: no Xing/Info frame, which needs a second pass over the file.
        gfp.bWriteVbrTag = false;
        if (lame.lame_init_params(gfp) < 0) throw new IOException("Encoder rejected the parameters");

        byte[] pcm = new byte[FRAMES * 2 * channels];
        int[] left = new int[FRAMES];
        int[] right = new int[FRAMES];
        byte[] mp3 = new byte[FRAMES * 5 / 4 + 7200];
        try (InputStream is = new BufferedInputStream(new FileInputStream(in));
             OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
            while (true) {
                int n = 0, r;
                while (n < pcm.length && (r = is.read(pcm, n, pcm.length - n)) > 0) n += r;
                int samples = n / (2 * channels);
                if (samples == 0) break;
                for (int i = 0; i < samples; i++) {
                    int o = i * 2 * channels;
                    // 16-bit little-endian samples scaled to LAME's full-scale int input
                    left[i] = (pcm[o + 1] << 24) | ((pcm[o] & 0xff) << 16);
                    right[i] = channels == 2 ? (pcm[o + 3] << 24) | ((pcm[o + 2] & 0xff) << 16) : left[i];
                }
                int len = lame.lame_encode_buffer_int(gfp, left, right, samples, mp3, 0, mp3.length);
                if (len < 0) throw new IOException("Encoding failed: " + len);
                os.write(mp3, 0, len);
            }
            int len = lame.lame_encode_flush(gfp, mp3, 0, mp3.length);
            if (len > 0) os.write(mp3, 0, len);
        } finally {
            lame.lame_close(gfp);
        }
    }
}
