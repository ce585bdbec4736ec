package unnamed;

public class HobbyCategoryRequest {
}
