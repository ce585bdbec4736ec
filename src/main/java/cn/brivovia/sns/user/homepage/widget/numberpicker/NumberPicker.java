package cn.brivovia.sns.user.homepage.widget.numberpicker;

public class NumberPicker {
}
