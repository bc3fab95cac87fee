/*
 * Annotated service implementation of AssetConfigManager. Its constructor calls
 * StringDecoder.decode and discards the result.
 */
package app.core.net.service.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.net.sdk.callback.listener.AssetConfigManager;
import app.common.text.codec.strings.StringDecoder;

@ServiceImpl
public class AssetConfigManagerImpl implements AssetConfigManager {
    public AssetConfigManagerImpl() {
        StringDecoder.decode(new byte[]{}, 156);
    }
}
