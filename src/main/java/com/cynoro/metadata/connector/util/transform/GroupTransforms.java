/*
 * Rewrites asset, channel and schedule records from one server into composite transfer objects
 * whose ids carry the server name. It can also split such ids back into a server name and a local
 * id. Each conversion builds a CompositeKey from the server name and a local id and calls compose.
 * Because of that, assets, the assets their profiles point to, channels, and the channel and asset
 * references inside schedules all get ids of the same form. The collection variants convert each
 * element in iteration order into a new list.
 */
package com.cynoro.metadata.connector.util.transform;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.channel.schedule.Channel;
import com.cynoro.bali.channel.schedule.ProgramConfiguration;
import com.cynoro.bali.channel.schedule.Schedule;
import com.cynoro.bali.channel.schedule.ScheduleConfiguration;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeChannelTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeProgramConfigurationTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeScheduleConfigurationTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeScheduleTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GroupTransforms {

    /**
     * Pairs a server name with an id local to that server; only the conversions and parsers in
     * this class build one, since the constructor is private.
     */
    public static class CompositeKey {
        private String serverName;
        private String localId;

        private CompositeKey(String serverName, String localId) {
            this.serverName = serverName;
            this.localId = localId;
        }

        public String getServerName() {
            return serverName;
        }

        public String getLocalId() {
            return localId;
        }

        /**
         * Joins the parts with BREAK_CHAR, so server "east" and id "42" give "east@42"; a key
         * whose server is DEFAULT_NAME yields the bare local id, so default-server records keep
         * their original ids.
         */
        public String compose() {
            if (DEFAULT_NAME.equals(serverName)) {
                return localId;
            } else {
                return serverName + BREAK_CHAR + localId;
            }
        }
    }

    /**
     * Server name for which compose adds no prefix.
     */
    public static final String DEFAULT_NAME = "[default]";

    // This is the character placed between the server name and the local thing
    // after transformation into a composite id
    private static String BREAK_CHAR = "@";

    /**
     * Composes the asset's own id and also the asset id each profile points to, under the same
     * profile id, so profile references match the rewritten asset ids; the original Asset is
     * passed through unchanged.
     */
    public static CompositeAssetTO toCompositeAsset(Asset asset, String serverName, String baseName) {
        CompositeKey compositeKey = new CompositeKey(serverName, asset.getAssetID());

        // The profiles map must be non-null; an empty map gives an empty composite map.
        Map<String, String> profiles = asset.getProfiles();
        Map<String, String> compositeProfilesMap = new HashMap<>();
        for (String profileId : profiles.keySet()) {
            String profileAssetId = profiles.get(profileId);
            CompositeKey compositeProfileKey = new CompositeKey(
                    serverName,
                    profileAssetId);

            compositeProfilesMap.put(
                    profileId,
                    compositeProfileKey.compose());
        }

        return new CompositeAssetTO(
                compositeKey.compose(),
                serverName,
                asset,
                compositeProfilesMap,
                baseName);
    }

    /**
     * Returns a new list with one transfer object per asset, in iteration order; an empty input
     * gives an empty list.
     */
    public static Collection<CompositeAssetTO> toCompositeAssets(
            Collection<Asset> assets,
            String serverName,
            String baseName) {
        Collection<CompositeAssetTO> result = new ArrayList<>();
        for (Asset asset : assets) {
            result.add(toCompositeAsset(asset, serverName, baseName));
        }
        return result;
    }

    /**
     * Only the channel id is composed; the Channel itself is handed through as is.
     */
    public static CompositeChannelTO toCompositeChannel(
            Channel channel,
            String serverName,
            String baseName) {
        CompositeKey compositeKey = new CompositeKey(
                serverName,
                channel.getChannelID());

        return new CompositeChannelTO(
                compositeKey.compose(),
                serverName,
                channel,
                baseName);
    }

    public static Collection<CompositeChannelTO> toCompositeChannels(
            Collection<Channel> channels,
            String serverName,
            String baseName) {
        Collection<CompositeChannelTO> result = new ArrayList<>();
        for (Channel channel : channels) {
            result.add(toCompositeChannel(channel, serverName, baseName));
        }
        return result;
    }

    /**
     * Rebuilds the schedule instead of passing it through. The channel id and each program's asset
     * id are composed with the same server name, so they match ids from toCompositeChannel and
     * toCompositeAsset for that server. Loop, offline and the timing fields are copied as they
     * are.
     */
    public static CompositeScheduleTO toCompositeSchedule(
            Schedule schedule,
            String serverName) {
        ScheduleConfiguration oldScheduleConfig = schedule.getScheduleConfiguration();

        CompositeKey compositeChannelKey = new CompositeKey(
                serverName,
                oldScheduleConfig.getChannelID());

        CompositeScheduleConfigurationTO newScheduleConfig = new CompositeScheduleConfigurationTO(
                compositeChannelKey.compose(),
                oldScheduleConfig.getLoop(),
                oldScheduleConfig.getOffline());

        Collection<ProgramConfiguration> oldProgramConfigs = schedule.getProgramsConfigurations();
        Collection<CompositeProgramConfigurationTO> newProgramConfigs = new ArrayList<>();
        for (ProgramConfiguration oldProgramConfig : oldProgramConfigs) {
            CompositeKey compositeAssetKey = new CompositeKey(
                    serverName,
                    oldProgramConfig.getAssetID());

            newProgramConfigs.add(new CompositeProgramConfigurationTO(
                    compositeAssetKey.compose(),
                    oldProgramConfig.getSamoaProgram(),
                    oldProgramConfig.getStartTime(),
                    oldProgramConfig.getOffset(),
                    oldProgramConfig.getPlayTime()));
        }

        return new CompositeScheduleTO(newScheduleConfig, newProgramConfigs);
    }

    /**
     * Splits at the first BREAK_CHAR, so "east@movie@1" gives server "east" and local id
     * "movie@1". An id without the character, such as one composed for DEFAULT_NAME, raises
     * InvalidCompositeKeyException, and a null id fails with NullPointerException from indexOf.
     */
    public static CompositeKey pullCompositeKeyFromAssetId(String assetId) throws InvalidCompositeKeyException {
        int breakIndex = assetId.indexOf(BREAK_CHAR);
        if (breakIndex == -1) {
            throw new InvalidCompositeKeyException(assetId);
        }
        String serverName = assetId.substring(0, breakIndex);
        // Adding one skips the separator; an id ending in it yields an empty local id.
        String localAssetId = assetId.substring(breakIndex + 1);
        return new CompositeKey(serverName, localAssetId);
    }

    /**
     * Same split as pullCompositeKeyFromAssetId, but a null id is reported as
     * InvalidCompositeKeyException carrying null.
     */
    public static CompositeKey pullCompositeKeyFromChannelId(String channelId) throws InvalidCompositeKeyException {
        if (channelId != null) {
            int breakIndex = channelId.indexOf(BREAK_CHAR);
            if (breakIndex == -1) {
                throw new InvalidCompositeKeyException(channelId);
            }

            String serverName = channelId.substring(0, breakIndex);
            String localChannelId = channelId.substring(breakIndex + 1);
            return new CompositeKey(serverName, localChannelId);
        } else {
            throw new InvalidCompositeKeyException(channelId);
        }
    }
}
