package app.core.net.service.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.common.sdk.callback.service.AssetConfigManager;
import app.text.codec.string.decode.StringDecoder;

@ServiceImpl
public class ServiceImpl2 implements AssetConfigManager {
    public ServiceImpl2() {
        StringDecoder.decode(new byte[]{}, 156);
    }
}
