/*
 * Invites and accepts the same friend as AccountAndFriendsTest, names that member, and checks the
 * name is withheld from others. It then binds and unbinds a second speaker, and finally unbinds
 * the member. Naming goes through the nickname screen, opened for a result from the member's row.
 * Rejected names leave that screen open, and a preset from its grid is accepted. The account list
 * is kept from the start, and its rows are rebuilt with getView so the checks read current data. A
 * reopened account screen shows the names survive unbinding the other speaker.
 */
package com.tencent.qspeakerclient.ui.setting.account;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformFamily;
import com.tencent.device.JNICallCenter.PlatformState;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.remind.RemindListActivityTest;
import com.tencent.qspeakerclient.ui.setting.EquipmentActivity;
import com.tencent.qspeakerclient.ui.setting.UserInfoNickEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Naming a family member (pure Chinese, at most six), names in use, and unbinding the member. */
@RunWith(RobolectricTestRunner.class)
public class MemberNameAndUnbindTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void memberGetsAValidNameThatOthersCannotTakeAndIsUnboundByTheAdmin() throws Exception {
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, SignedIn.withSpeaker(app))
                .setup().get();
        PlatformFamily.addQQFriend(SignedIn.qqUser(app), AccountAndFriendsTest.FRIEND, "小明");
        AccountInfoActivity account = AccountAndFriendsTest.openAccount(home);
        AccountAndFriendsTest.invite(account, "小明");
        PlatformFamily.acceptShare(SignedIn.SPEAKER_DIN, AccountAndFriendsTest.FRIEND);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) account.findViewById(R.id.user_info_list_view);

        // Row 1 is the accepted friend; row 0 stays the admin.
        ShadowActivity.IntentForResult request = name(account, list, 1);
        UserInfoNickEditActivity edit = Robolectric.buildActivity(UserInfoNickEditActivity.class, request.intent)
                .setup().get();
        EditText nick = (EditText) edit.findViewById(R.id.nick_edit_name);
        // A Latin name is refused with the pure-Chinese toast.
        nick.setText("Tom");
        edit.findViewById(R.id.bar_title_right_layout).performClick();
        assertEquals("昵称需要填纯中文", ShadowToast.getTextOfLatestToast());
        // Seven characters is one over the six-character limit, so this name is refused with the
        // length toast.
        nick.setText("外甥女外甥女外");
        edit.findViewById(R.id.bar_title_right_layout).performClick();
        assertEquals("昵称不得超过6个中文字", ShadowToast.getTextOfLatestToast());
        // Both refusals keep the nickname screen open.
        assertFalse(edit.isFinishing());
        // A preset cell from the grid is tapped instead of typing, through the clickable view that
        // holds that text.
        AccountAndFriendsTest.rowOf(edit.findViewById(R.id.user_info_grid_view), "爸爸").performClick();
        edit.findViewById(R.id.bar_title_right_layout).performClick();
        // The nickname screen's result goes back to the account screen by hand.
        shadowOf(account).receiveResult(request.intent, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("爸爸", ((TextView) row(list, 1).findViewById(R.id.userinfo_item_name)).getText().toString());

        // Opens the nickname screen for the admin in row 0.
        edit = Robolectric.buildActivity(UserInfoNickEditActivity.class, name(account, list, 0).intent).setup().get();
        // A name already held by a member is shown disabled for anyone else.
        assertFalse(cell((GridView) edit.findViewById(R.id.user_info_grid_view), "爸爸").isEnabled());

        // Unbinding another speaker through the speaker list leaves the names the current one knows.
        com.tencent.device.datadef.DeviceInfo study = new com.tencent.device.datadef.DeviceInfo();
        // Same din and fields as the second speaker in SwitchAndUnbindSpeakerTest.
        study.din = 9003L;
        study.serialNum = "SN9003";
        study.name = "书房";
        study.userStatus = 10;
        study.isAdmin = 1;
        PlatformState.bindSpeaker(SignedIn.qqUser(app), study);
        ShadowLooper.idleMainLooper();
        EquipmentActivity speakers = Robolectric.buildActivity(EquipmentActivity.class,
                new Intent(app, EquipmentActivity.class).putExtra(EquipmentActivity.EXTRA_REFER_FROM, 0)).setup().get();
        ShadowLooper.idleMainLooper();
        ListView speakerRows = (ListView) speakers.findViewById(R.id.swip_listView);
        // The new speaker is the second row, and the seeded one stays first.
        assertEquals(9003L, ((DeviceInfo) speakerRows.getAdapter().getItem(1)).din);
        // The row's delete action is reached by swiping row 1 open and tapping its menu with
        // RemindListActivityTest's helper; the confirmation dialog follows.
        RemindListActivityTest.swipeOpenAndTapMenu(speakerRows, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only the seeded speaker remains in the list.
        assertEquals(1, speakerRows.getAdapter().getCount());
        ListView reopened = (ListView) AccountAndFriendsTest.openAccount(home).findViewById(R.id.user_info_list_view);
        assertEquals("爸爸", ((TextView) row(reopened, 1).findViewById(R.id.userinfo_item_name)).getText().toString());

        // A first title-bar tap, a check on the member's box and a second tap together unbind the
        // member, leaving only the admin.
        account.findViewById(R.id.bar_title_right_layout).performClick();
        row(list, 1).findViewById(R.id.login_authorise_check_box).performClick();
        account.findViewById(R.id.bar_title_right_layout).performClick();
        ShadowLooper.idleMainLooper();
        ListAdapter rows = list.getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals(AccountInfoActivity.UserInfoBean.RELATION_TYPE_ADMIN,
                AccountAndFriendsTest.user(rows, 0).getRelationType());
    }

    /**
     * Clicking a row starts the nickname screen for a result; the returned record carries the
     * request intent that receiveResult needs.
     */
    private static ShadowActivity.IntentForResult name(AccountInfoActivity account, ListView list, int position) {
        list.performItemClick(null, position, position);
        return shadowOf(account).getNextStartedActivityForResult();
    }

    /**
     * A null convertView makes the adapter build a fresh view from its current data, so the text
     * reflects updates without a relayout.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static View cell(GridView grid, String name) {
        // Only the grid's current child views are searched, so a cell that is not laid out is not
        // found and raises AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.nick_common_tab);
            if (name.equals(((TextView) cell).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError(name + " not shown");
    }
}
