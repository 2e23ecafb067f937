/*
 * Full-screen camera screen that decodes QR codes, reports the outcome through the default
 * EventBus as a ScanResultEvent, then closes itself. The integer from the launching intent's
 * "evokeScanCode" extra is read once in onCreate. It is echoed in every event, whether the event
 * carries decoded text or the empty string sent when the user backs out. The remaining overrides
 * configure the base scanning activity's layout, beep and analyzer.
 */
package cn.galritra.agv_landscape.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.data.ScanResultEvent;

import com.google.zxing.Result;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.CameraScan;
import com.king.camera.scan.analyze.Analyzer;
import com.king.zxing.BarcodeCameraScanActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;

import org.greenrobot.eventbus.EventBus;

public class QRCodeScanActivity extends BarcodeCameraScanActivity {

    /**
     * Caller tag taken from the launching intent, 0 when the extra is absent, and sent back
     * unchanged in each ScanResultEvent.
     */
    private int typeSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen window flag plus the immersive flags below hide both the status and
        // navigation bars. Sticky immersion lets a swipe show them briefly without clearing the
        // flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        typeSource = intent.getIntExtra("evokeScanCode", 0);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
        );

        // The layout from getLayoutId must contain a view with id backButton; otherwise
        // findViewById returns null and setOnClickListener throws.
        ImageView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text marks a cancelled scan, but typeSource still goes out, so the caller
                // gets an event on both the cancel path and the success path.
                ScanResultEvent scanResultEvent = new ScanResultEvent("", typeSource);
                EventBus.getDefault().post(scanResultEvent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back answers the waiting subscriber the same way as the on-screen back button.
        ScanResultEvent scanResultEvent = new ScanResultEvent("", typeSource);
        EventBus.getDefault().post(scanResultEvent);
        super.onBackPressed();
    }

    @Override
    public void onScanResultFailure() {
        super.onScanResultFailure();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void initCameraScan(@NonNull CameraScan<Result> cameraScan) {
        super.initCameraScan(cameraScan);
        cameraScan.setPlayBeep(true);

    }

    @NonNull
    @Override
    public Analyzer<Result> createAnalyzer() {
        DecodeConfig decodeConfig = new DecodeConfig();
        // Only QR hints are set. Decoding is limited to an area sized by the 0.8 ratio rather than
        // the whole frame, with zero vertical and horizontal offset, so the area is not shifted.
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS)
                .setFullAreaScan(false)
                .setAreaRectRatio(0.8f)
                .setAreaRectVerticalOffset(0)
                .setAreaRectHorizontalOffset(0);
        return new MultiFormatAnalyzer(decodeConfig);
    }

    @Override
    public void onScanResultCallback(@NonNull AnalyzeResult<Result> result) {
        // Frame analysis is switched off before posting, so later frames are not decoded into
        // extra events while finish() runs.
        getCameraScan().setAnalyzeImage(false);
        ScanResultEvent scanResultEvent = new ScanResultEvent(result.getResult().getText(), typeSource);
        EventBus.getDefault().post(scanResultEvent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }
}
