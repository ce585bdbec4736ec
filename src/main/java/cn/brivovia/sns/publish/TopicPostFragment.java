package cn.brivovia.sns.publish;

public class TopicPostFragment {
}
