/*
 * Opens the account screen from the home side menu, invites a QQ friend as a family member and has
 * the friend accept. The list adapter read at the start is reused throughout, so each check sees
 * the same adapter updating. It first holds one admin row, then the friend added as unauthorized,
 * then the friend promoted to member once the platform reports the acceptance, with the home menu
 * prompt shown. The static helpers for opening the account screen, inviting, reading rows and
 * finding a clickable row by its text are package-visible and reused by MemberNameAndUnbindTest.
 */
package com.tencent.qspeakerclient.ui.setting.account;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformFamily;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.setting.account.friend.AccountFriendInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Side menu → account screen: the speaker's users; invite a QQ friend, who then accepts. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndFriendsTest {

    /**
     * Uin of the QQ friend; package-visible so the member test can invite and accept the same
     * friend.
     */
    static final long FRIEND = 20001L;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void invitedQqFriendWaitsAndBecomesAFamilyMemberOnAccepting() throws Exception {
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, SignedIn.withSpeaker(app))
                .setup().get();
        // The friend must be among the user's QQ friends before the invite screen loads, or there
        // is no row to check.
        PlatformFamily.addQQFriend(SignedIn.qqUser(app), FRIEND, "小明");
        AccountInfoActivity account = openAccount(home);
        ListAdapter rows = ((ListView) account.findViewById(R.id.user_info_list_view)).getAdapter();
        assertEquals(1, rows.getCount());
        // Before any invite, the only user listed is the signed-in admin.
        assertEquals(AccountInfoActivity.UserInfoBean.RELATION_TYPE_ADMIN, user(rows, 0).getRelationType());

        invite(account, "小明");
        assertEquals(2, rows.getCount());
        assertEquals("小明", user(rows, 1).getNickName());
        // An invited friend shows as unauthorized until the share is accepted.
        assertEquals(AccountInfoActivity.UserInfoBean.RELATION_TYPE_UNAUTHORIZED, user(rows, 1).getRelationType());

        // The acceptance comes from the platform, not from a screen, so the looper run is needed
        // before the account list and the home prompt update.
        PlatformFamily.acceptShare(SignedIn.SPEAKER_DIN, FRIEND);
        ShadowLooper.idleMainLooper();
        assertEquals(AccountInfoActivity.UserInfoBean.RELATION_TYPE_MEMBER, user(rows, 1).getRelationType());
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_menu_prompt).getVisibility());
    }

    /**
     * Being static, it takes the application from RuntimeEnvironment; the click on the home
     * screen's nickname layout records the intent that builds the account screen.
     */
    static AccountInfoActivity openAccount(NewQSMainActivity home) {
        home.findViewById(R.id.setting_layout_nick).performClick();
        AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return account;
    }

    /** Adds a family member: checks the friend in the invite screen and confirms. */
    static void invite(AccountInfoActivity account, String friend) {
        // The add button starts the invite screen for a result, and the request is kept so the
        // answer can be routed back.
        account.findViewById(R.id.userinfo_layout_add_child).performClick();
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        AccountFriendInviteActivity invite = Robolectric.buildActivity(AccountFriendInviteActivity.class,
                request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The friend is found by its text anywhere in the window, and its clickable row is tapped
        // to select it.
        rowOf(invite.getWindow().getDecorView(), friend).performClick();
        invite.findViewById(R.id.bar_title_right_layout).performClick();
        // Whatever code and data the invite screen set on finishing are passed to the account
        // screen's result handler.
        shadowOf(account).receiveResult(request.intent, shadowOf(invite).getResultCode(),
                shadowOf(invite).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Rows hold UserInfoBean items; any other item type throws ClassCastException.
     */
    static AccountInfoActivity.UserInfoBean user(ListAdapter rows, int position) {
        return (AccountInfoActivity.UserInfoBean) rows.getItem(position);
    }

    /** The clickable row that shows this text, or null. */
    static View rowOf(View view, String text) {
        // Searches depth-first, children in index order; a TextView whose text equals the given
        // text ends the search at the nearest clickable view among itself and its ancestors. For
        // example, a TextView inside a clickable LinearLayout returns that layout, and a clickable
        // TextView returns itself.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (row != null && !row.hasOnClickListeners()) {
                // The climb stops at the root, whose parent is not a View, so a match with no
                // clickable ancestor gives null.
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), text);
                // A null from a child, whether it found no match or a match with no clickable
                // ancestor, lets the search go on with the next sibling.
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
