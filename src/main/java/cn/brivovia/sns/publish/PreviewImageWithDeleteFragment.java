package cn.brivovia.sns.publish;

public class PreviewImageWithDeleteFragment {
}
