package unnamed;

public class SubmitHobbyTagsRequest {
}
