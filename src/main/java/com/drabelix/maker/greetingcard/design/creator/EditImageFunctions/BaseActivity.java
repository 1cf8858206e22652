package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions;

import androidx.appcompat.app.AppCompatActivity;

import bc.b_2;

import fc.g_2;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    private void initImageLoader() {
        File cacheDir = nc.e_2.a(this);
        // With a maxMemory of 256 MB, the memory cache gets about 51 MB.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory();
        // 设置缓存大小为可用内存的1/5
        memoryCacheSize /= 5;

        ec.c_2 options = new ec.c_2.b_2()
                .u(true)
                .v(true)
                .t();

        ec.e_2 configuration = new ec.e_2.b_2(this)
                .D(480, 800)
                .u(options)
                .x(480, 800, null)
                .F(3)
                .G(3)
                .E(g_2.FIFO)
                .v()
                .C(new dc.b_2(memoryCacheSize))
                .w(new zb.b_2(cacheDir))
                .y(new b_2())
                .A(new jc.a_2(this))
                .z(new hc.a_2(false))
                .u(ec.c_2.t())
                .t();

        ec.d_2.f().g(configuration);
    }

    protected void initImageLoaderIfNeeded() {
        // Configuration is skipped when h() is true, so calls from several activities do not
        // rebuild the shared loader.
        if (!ec.d_2.f().h()) {
            initImageLoader();
        }
    }
}
