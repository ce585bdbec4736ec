package unnamed;

import android.content.Context;

/** The members to pick spokesmen from; a spokesman already is marked and cannot be picked. */
public final class MemberPickAdapter extends GuildMemberListAdapter {
    public MemberPickAdapter(Context context) {
        super(context, R.layout.guild_pick_spokeman_item);
    }
}
