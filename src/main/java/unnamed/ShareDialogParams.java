package unnamed;

/**
 * What the confirm dialog before a login shows: its title, its (HTML) text, the user it names and
 * the account the login is for.
 */
public final class ShareDialogParams {
	public String title;
	public String content;
	public String nickName;
	public String target;
}
