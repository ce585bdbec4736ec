/*
 * Writes a picked date into the edit fragment's birthday field as year-month-day. When
 * isBirthdayChanged reports a change, it copies getBirthday into the home page info and sends the
 * edit notification.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class BirthdaySelectListener implements BaseDatePickDialog.DateCallback {
    final UserInfoEditFragment editFragment;

    public BirthdaySelectListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onDateSelected(int selectedYear, int selectedMonth, int selectedDay) {
        // Values below 10 get a leading zero, so 2001, 3, 7 shows as 2001-03-07.
        String monthStr = selectedMonth > 9 ? String.valueOf(selectedMonth) : "0" + selectedMonth;
        String dayStr = selectedDay > 9 ? String.valueOf(selectedDay) : "0" + selectedDay;
        UserInfoEditFragment.getBirthdayText(this.editFragment).setText(selectedYear + "-" + monthStr + "-" + dayStr);
        if (UserInfoEditFragment.isBirthdayChanged(this.editFragment)) {
            UserInfoEditFragment.getHomePageInfo(this.editFragment).userBasicInfo.birthday = this.editFragment.getBirthday();
            UserInfoEditFragment.sendEditInfoNotification(this.editFragment);
        }
    }
}
