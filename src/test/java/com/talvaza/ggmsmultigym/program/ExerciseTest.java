/*
 * Checks exercise management as an admin in three tests. An exercise with a video link and an
 * image is added, played, edited and deleted. A video without a description still plays. An
 * assigned exercise appears on the member's tab. workout() looks rows up in TestBackend's workouts
 * table by workout_name, which for the Leg day exercises here is 2.
 */
package com.talvaza.ggmsmultigym.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.TestBackend;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExerciseTest {

    /**
     * Returns the first workouts row whose workout_name equals the given value, or null when none
     * does.
     */
    static Map<String, String> workout(String category) throws Exception {
        for (Map<String, String> r : TestBackend.get().table("workouts")) if (category.equals(r.get("workout_name"))) return r;
        return null;
    }

    @Test
    public void exerciseWithAVideoAndAFileAddedPlayedEditedAndDeleted() throws Exception {
        AppDriver app = Staff.admin();
        app.drawer("Exercises");
        assertTrue(app.text(), app.text().contains("Chest day"));
        app.menu("Add").select("sp_ucatName", "Leg day").type("et_workout", "Squats 5x5").click("chk_videos");
        app.type("et_title", "Squat").type("et_url", "https://www.youtube.com/watch?v=aclHkVaku9U").type("et_desc", "Full depth");
        app.click("add_image").file(DietTest.PICTURE);
        app.click("btn_submit");
        assertTrue(app.screenName().endsWith("ManageExcersice"));
        // The new Leg day exercise is found under workout_name 2.
        Map<String, String> w = workout("2");
        assertTrue(w.get("workout"), w.get("workout").contains("Squats 5x5"));
        // Video details are stored as the title, URL and description joined by commas.
        assertEquals("Squat,https://www.youtube.com/watch?v=aclHkVaku9U,Full depth", w.get("details"));
        assertTrue(w.get("workout_digital"), w.get("workout_digital").endsWith("0.png"));
        String rows = Staff.rows(app, "rv_manadeexcer");
        assertTrue(rows, rows.contains("Leg day") && rows.contains("Squat"));

        // Row 1 of the video list is the Bench press clip, so the player shows its id rather than
        // the new squat video.
        app.row("rv_videorv", 1, "iv_videoimg");
        assertTrue(app.screenName().endsWith("PlayVideo"));
        assertTrue(app.text(), app.text().contains("Bench press") && app.text().contains("rT7DgCr-3pg"));
        app.back();

        // Editing only the workout text keeps the stored video details as they were.
        app.row("rv_manadeexcer", 2, "iv_edit").type("et_workout", "Squats 3x8").click("btn_submit");
        assertTrue(workout("2").get("workout").contains("Squats 3x8"));
        assertEquals("Squat,https://www.youtube.com/watch?v=aclHkVaku9U,Full depth", workout("2").get("details"));
        app.row("rv_manadeexcer", 2, "iv_delete").click("Yes");
        // After the delete, no row has workout_name 2, and Leg day is gone from the list.
        assertEquals(null, workout("2"));
        assertFalse(Staff.rows(app, "rv_manadeexcer").contains("Leg day"));
    }

    @Test
    public void aVideoWithoutADescriptionPlays() throws Exception {
        AppDriver app = Staff.admin();
        app.drawer("Exercises");
        app.menu("Add").select("sp_ucatName", "Leg day").type("et_workout", "Lunges").click("chk_videos");
        app.type("et_title", "Lunge").type("et_url", "https://www.youtube.com/watch?v=QOVaHwm-Q6U").click("btn_submit");
        // With no description typed, the stored details end in a bare comma.
        assertEquals("Lunge,https://www.youtube.com/watch?v=QOVaHwm-Q6U,", workout("2").get("details"));
        app.row("rv_manadeexcer", 2, "iv_videoimg");
        assertTrue(app.screenName().endsWith("PlayVideo"));
        assertTrue(app.text(), app.text().contains("Lunge") && app.text().contains("QOVaHwm-Q6U"));
    }

    @Test
    public void assignedExerciseShowsOnTheMembersExerciseTab() throws Exception {
        AppDriver app = Staff.admin();
        List<Map<String, String>> rows = TestBackend.get().table("assigned_workouts");
        int before = rows.size();
        app.drawer("Assign exercise").menu("Add").click("tv_selectName").select("listivew", "Ravi Kumar (1001)");
        // Chest day's first video is ticked before submitting.
        app.select("sp_ucatName", "Chest day").row("rv_videorv", 1, "chk_video").click("button_submit");
        assertEquals(before + 1, rows.size());
        Map<String, String> added = rows.get(before);
        assertEquals("1", added.get("member_id"));
        assertEquals("Chest day", added.get("category_name"));
        // Ticking that video stores the workout field as {,1_1,.
        assertEquals("{,1_1,", added.get("workout"));
        // The staff list shows every assigned row, so its count matches the table size.
        assertEquals(before + 1, ((RecyclerView) app.find("rv_assignexercise")).getAdapter().getItemCount());

        app = Staff.signOutAndInAsMember(app);
        app.click("Exercise");
        long his = rows.stream().filter(r -> "1".equals(r.get("member_id"))).count();
        // The member's tab counts only rows with member_id 1.
        assertEquals(his, ((RecyclerView) app.find("rv_myExercise")).getAdapter().getItemCount());
        assertTrue(app.text(), app.text().contains("Chest day"));
        app.click("iv_videoimg");
        // The player shows the id of the ticked Chest day clip.
        assertTrue(app.text(), app.text().contains("#youtube_view: Video: rT7DgCr-3pg\n"));
    }
}
