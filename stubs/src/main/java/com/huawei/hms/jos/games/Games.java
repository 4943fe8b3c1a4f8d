// Stand-in for Huawei game services: no buoy is drawn (its shown state is kept), and the player is a
// local test player whose id comes from the app and whose sign is computed over id and time.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.util.Base64;

import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.jos.games.player.Player;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Games {
    private static boolean buoyShown;

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient() {
            @Override
            public void showFloatWindow() {
                buoyShown = true;
            }

            @Override
            public void hideFloatWindow() {
                buoyShown = false;
            }
        };
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return isRequirePlayerId -> {
            String playerId = UUID.nameUUIDFromBytes(("hms-player:" + activity.getPackageName())
                    .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            String signTs = String.valueOf(System.currentTimeMillis());
            return Tasks.fromResult(new Player(playerId, signTs, 1, sign(playerId + signTs)));
        };
    }

    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
