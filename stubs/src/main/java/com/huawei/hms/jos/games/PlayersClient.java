// Stand-in for Huawei game services: the signed-in game player.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

public interface PlayersClient {
    Task<Player> getGamePlayer(boolean isRequirePlayerId);
}
