/*
 * Serializable home-screen model: status plus one Home that holds slides, navigation entries,
 * categories and a Pms group. Every nested type is Serializable. Because most of them are inner
 * classes, each instance also carries its enclosing HomeBean when serialized.
 */
package com.miririo.mmgg.com.mmgg_android.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

    public int status;
    public Home info;

    public class Home implements Serializable {
        public List<Slide> slide;
        public List<Nav> nav;
        public List<HomeCate> cate;
        public Pms pm;
    }

    /**
     * The only static, constructible nested type here, so categories can be built directly in code
     * with a name and id.
     */
    public static class HomeCate implements Serializable {
        public String name;
        public String id;

        public HomeCate(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }

    public class Pms implements Serializable {
        public List<Pm_area> pm_area;
        /**
         * pm_price and pm share the Pm type, each entry with a type and a name.
         */
        public List<Pm> pm_price;
        public List<Pm> pm;
    }

    public class Slide implements Serializable {
        public String img;
        public String url;
    }

    public class Nav implements Serializable {
        public String img;
        public String action;
        public String name;
        public boolean is_open;
    }

    /**
     * Recursive: each area may hold a sub list of further Pm_area entries, forming a tree of any
     * depth.
     */
    public class Pm_area implements Serializable {
        public String id;
        public String name;
        public List<Pm_area> sub;
    }

    public class Pm implements Serializable {
        public String type;
        public String name;
    }

}
