// Part of the robot controller stand-in (a device that cannot be had here): the robot's cameras
// (front, back, and the one at the arm's end) and the hand-eye (extrinsic) calibration of the end
// camera. The cameras are a device too: each picture is a plain drawing of the size asked for, the
// end camera's with the calibration board and the box found around it. The calibration script runs
// for a second and succeeds only if a picture of the board was taken before it started.
package standin;

import com.google.gson.JsonElement;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import javax.imageio.ImageIO;

final class CameraRoutes implements RobotStandIn.Routes {
    private static final int NATIVE_WIDTH = 1280, NATIVE_HEIGHT = 720; // the cameras' own size
    private static final long SCRIPT_NS = 1_000_000_000L;               // the script runs 1 s
    static final int RUNNING = 1, DONE = 0, NO_BOARD = -1, NOT_STARTED = -2;

    // guarded by this
    private int boardPictures;         // pictures of the board taken since the last script run
    private long scriptStartNs = -1;   // -1: the script has never run
    private boolean scriptHadBoard;

    @Override
    public synchronized Object route(String path, JsonElement body) {
        switch (path) {
            case "/api/settings/getImageWithBoundingBox":
                boardPictures++;
                return RobotStandIn.map("imageData", picture(body, "end", true));
            case "/api/settings/getMultiCameraImage":
                return RobotStandIn.map("frontImageData", picture(body, "front", false),
                        "backImageData", picture(body, "back", false), "endImageData", picture(body, "end", false));
            case "/api/settings/runHandEyeCalibScript":
                if (status() == RUNNING) return false; // one run at a time
                scriptStartNs = System.nanoTime();
                scriptHadBoard = boardPictures > 0;
                boardPictures = 0;
                return true;
            case "/api/settings/getHandEyeCalibStatus":
                return RobotStandIn.map("status", status());
            default:
                return null;
        }
    }

    private int status() {
        if (scriptStartNs < 0) return NOT_STARTED;
        if (System.nanoTime() - scriptStartNs < SCRIPT_NS) return RUNNING;
        return scriptHadBoard ? DONE : NO_BOARD;
    }

    /** A data URL of a PNG of the size asked for (the native size if original or none is given). */
    private static String picture(JsonElement body, String camera, boolean board) {
        boolean original = body.isJsonObject() && body.getAsJsonObject().has("original")
                && body.getAsJsonObject().get("original").getAsBoolean();
        int w = original ? 0 : number(body, "width"), h = original ? 0 : number(body, "height");
        if (w <= 0 || h <= 0) { w = NATIVE_WIDTH; h = NATIVE_HEIGHT; }
        w = Math.min(w, NATIVE_WIDTH);
        h = Math.min(h, NATIVE_HEIGHT);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(camera.equals("front") ? new Color(0x447DD8) : camera.equals("back") ? new Color(0x3A6BB8) : new Color(0xBCC5CD));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.drawString(camera + " camera " + w + "x" + h, 8, 16);
        if (board) { // a 6 x 4 chessboard in the middle, and the box found around it
            int cell = Math.max(2, Math.min(w / 12, h / 8)), x0 = w / 2 - 3 * cell, y0 = h / 2 - 2 * cell;
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < 4; j++) {
                    g.setColor((i + j) % 2 == 0 ? Color.BLACK : Color.WHITE);
                    g.fillRect(x0 + i * cell, y0 + j * cell, cell, cell);
                }
            }
            g.setColor(Color.GREEN);
            g.drawRect(x0 - 2, y0 - 2, 6 * cell + 3, 4 * cell + 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static int number(JsonElement body, String key) {
        if (!body.isJsonObject()) return 0;
        JsonElement e = body.getAsJsonObject().get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : 0;
    }
}
