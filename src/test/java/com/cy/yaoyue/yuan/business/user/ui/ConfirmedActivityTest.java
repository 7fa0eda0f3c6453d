/*
 * Exercises the certification centre and its three pages: ID card photos, a front-camera person
 * photo and a recorded video. Setup grants camera, audio and storage permissions, signs in and
 * builds the activity; tab1 and tab2 switch pages. The helper page waits until the chosen
 * fragment's submit button shows the expected status text. Camera and gallery apps are simulated
 * by answering the for-result intents. The video camera activity is built directly, and its
 * returned intent is delivered through newIntent. Failure cases make one route fail and undo that
 * in a finally block.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.business.video.MyJCameraActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmedActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();
    /**
     * Kept so tests can deliver newIntent to the same activity instance.
     */
    private ActivityController<ConfirmedActivity> controller;
    /**
     * Reassigned when a test opens the screen again, so page and takePhoto then act on the new
     * instance.
     */
    private ConfirmedActivity confirmed;

    @Before
    public void openCertificationCentre() {
        // Granted before the activity is built, so the capture and recording paths are not stopped
        // by permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Me.signIn(0, "小红");
        controller = Robolectric.buildActivity(ConfirmedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmedActivity.class).putExtra("id", 0)).setup();
        confirmed = controller.get();
    }

    /** The page's view once it is shown and its status has loaded ("2": nothing submitted yet). */
    private View page(Class<? extends Fragment> type, String ready) {
        // The lambda answers for the first fragment of the type that has a view: true only when
        // its submit button reads the ready text.
        Me.waitFor(() -> {
            for (Fragment f : confirmed.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return ready.contentEquals(((Button) f.getView().findViewById(R.id.btn_submit)).getText());
                }
            }
            return false;
        });
        for (Fragment f : confirmed.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    /** The camera app answers the capture request with a small picture. */
    private void takePhoto() {
        // Takes the next for-result start, checks it is the image-capture action and answers with
        // a 30×20 bitmap. The bitmap goes in the "data" extra, the form a capture takes when no
        // output uri is given.
        Intent capture = shadowOf(confirmed).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        shadowOf(confirmed).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void idCardPhotosNameAndNumberAreSubmitted() {
        confirmed.tab2();
        View card = page(ApproveCertificateFragment.class, "上传审核");
        // With no photo chosen, submitting only shows a toast.
        card.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());

        for (int id : new int[]{R.id.img_id_card1, R.id.img_id_card2}) {
            card.findViewById(id).performClick();
            // Item 0 of the chooser takes a photo; item 1, used in the gallery test, picks one
            // from the gallery.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            takePhoto();
        }
        ((TextView) card.findViewById(R.id.username)).setText("李小红");
        ((TextView) card.findViewById(R.id.id_card_code)).setText("440305199505051235");
        // Submit is clicked on every check inside the wait, so the loop ends only once the button
        // reads the pending status.
        Me.waitFor(() -> {
            card.findViewById(R.id.btn_submit).performClick();
            return "待审核".contentEquals(((Button) card.findViewById(R.id.btn_submit)).getText());
        });
        // After a submission the name field is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.username).getVisibility());
    }

    @Test
    public void aFrontCameraPhotoIsSubmittedAtOnce() {
        View person = page(ApprovePeopleFragment.class, "点击拍照");
        // On this page the submit button launches the capture itself, and the photo is sent
        // without a second tap.
        person.findViewById(R.id.btn_submit).performClick();
        takePhoto();
        Me.waitFor(() -> "待审核".contentEquals(((Button) person.findViewById(R.id.btn_submit)).getText()));
        // the stand-in reviews at once: opened again, the page shows the result
        confirmed = Robolectric.buildActivity(ConfirmedActivity.class).setup().get();
        // Waiting for the approved text shows the reopened screen read the reviewed status.
        page(ApprovePeopleFragment.class, "审核通过");
    }

    /** Records a video from the video page; returns what the camera hands back to the certification centre. */
    private Intent record(View video) {
        video.findViewById(R.id.btn_submit).performClick();
        Intent toCamera = shadowOf(confirmed).getNextStartedActivity();
        // Builds the camera from the intent the submit started; recording ends with the camera
        // finishing.
        MyJCameraActivity camera = Robolectric.buildActivity(MyJCameraActivity.class, toCamera).setup().get();
        camera.findViewById(R.id.btn_record).performClick();
        Me.waitFor(camera::isFinishing);

        // The camera hands back its result by starting an intent, with the recorded file path
        // under "path2".
        Intent back = shadowOf(camera).getNextStartedActivity();
        // the recorded file's first frame, as the device's decoder would give it (getFrameAtTime())
        ShadowMediaMetadataRetriever.addFrame(back.getStringExtra("path2"), 1, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        return back;
    }

    @Test
    public void aRecordedVideoComesBackAndIsSubmittedWithItsCover() {
        confirmed.tab1();
        View video = page(ApproveVideoFragment.class, "开始录制");
        // newIntent gives the camera's intent to the existing certification screen, which then
        // submits the video and its cover.
        controller.newIntent(record(video));
        Me.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待审核", ((Button) video.findViewById(R.id.btn_submit)).getText().toString());
    }

    /** The upload token, then the submission, fail on the server: each time the page can record again. */
    @Test
    public void aFailedVideoSubmissionLeavesThePageReadyToRecordAgain() {
        confirmed.tab1();
        View video = page(ApproveVideoFragment.class, "开始录制");
        for (String route : new String[]{"Qiniu/GetToken", "User/Approve"}) {
            // The error count before this round; the wait needs it to rise.
            int errors = Me.SERVER_ERRORS.get();
            Intent back = record(video);
            // serverError makes the route fail and returns the undo; the finally block restores
            // the route even if the wait fails, so the next round starts clean.
            Runnable undo = Me.serverError(route);
            try {
                controller.newIntent(back);
                // Done once a new server error is counted and the latest dialog has closed.
                Me.waitFor(() -> Me.SERVER_ERRORS.get() > errors && !ShadowDialog.getLatestDialog().isShowing());
            } finally {
                undo.run();
            }
            // After each failure the button is back at its recording text.
            assertEquals("开始录制", ((Button) video.findViewById(R.id.btn_submit)).getText().toString());
        }
    }

    @Test
    public void aGalleryPhotoHandedBackAsAFileGoesToTheCrop() {
        confirmed.tab2();
        View card = page(ApproveCertificateFragment.class, "上传审核");
        card.findViewById(R.id.img_id_card1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(confirmed).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a gallery app that answers with a file uri and no MIME type
        shadowOf(confirmed).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg"))));
        // A file uri with no MIME type still leads to the crop step.
        assertEquals("com.android.camera.action.CROP", shadowOf(confirmed).getNextStartedActivityForResult().intent.getAction());
    }
}
