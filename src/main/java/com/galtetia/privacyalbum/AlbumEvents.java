/*
 * Plain message holders for EventBus: each wraps one string given at construction and returns it
 * from getStrMsg, while the class type tells subscribers which change happened. MainActivity posts
 * RefreshImageAlbums and RefreshVideoAlbums after inserting an album.
 */
package com.galtetia.privacyalbum;

public class AlbumEvents {

    public static class MessageWrap {
        private String strMsg;

        public MessageWrap(String strMsg) {
            this.strMsg = strMsg;
        }

        public String getStrMsg() {
            return strMsg;
        }
    }

    /**
     * 通知刷新数据
     */
    public static class RefreshImageAlbums {
        private String strMsg;

        public RefreshImageAlbums(String strMsg) {
            this.strMsg = strMsg;
        }

        public String getStrMsg() {
            return strMsg;
        }
    }

    /**
     * MainActivity posts this with an empty string, so its payload carries nothing there.
     */
    public static class RefreshVideoAlbums {
        private String strMsg;

        public RefreshVideoAlbums(String strMsg) {
            this.strMsg = strMsg;
        }

        public String getStrMsg() {
            return strMsg;
        }
    }

    public static class getClose {
        private String strMsg;

        public getClose(String strMsg) {
            this.strMsg = strMsg;
        }

        public String getStrMsg() {
            return strMsg;
        }
    }

    public static class ItemPasswordChanged {
        private String strMsg;

        /**
         * Nothing in this class assigns strMsg, so getStrMsg on an instance always returns null.
         */
        public ItemPasswordChanged() {
        }

        public String getStrMsg() {
            return strMsg;
        }
    }
}
