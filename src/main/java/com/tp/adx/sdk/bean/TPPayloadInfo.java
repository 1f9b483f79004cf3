/*
 * Mirrors the bid JSON as nested classes. A payload holds a list of seat bids, and each seat bid
 * holds one BidCn with the creative (Ad), the click targets (Action), app details (Downloadapp)
 * and lists of tracking URLs. ext carries splash settings and render style. Gson fills the private
 * fields by reflection, so there are no setters, and an absent key leaves null or 0.
 */
package com.tp.adx.sdk.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The bid payload that the mediation layer hands to the managers, parsed by Gson: field names are
 * the JSON keys. The tracking URL lists may hold macros such as __TS__, filled when they are sent.
 */
public class TPPayloadInfo implements Serializable {
    private String id;
    /**
     * loadAd reads only the first element; a null or empty list, or a first entry without bidcn,
     * ends in error 1001.
     */
    private List<SeatBid> seatbid;
    private Ext ext;

    public String getId() {
        return id;
    }

    public List<SeatBid> getSeatBid() {
        return seatbid;
    }

    public Ext getExt() {
        return ext;
    }

    /**
     * Every nested class must also be Serializable, since Java serialization follows each field of
     * the payload.
     */
    public static class SeatBid implements Serializable {
        /**
         * Null when the key is absent; loadAd treats that like a missing payload.
         */
        private BidCn bidcn;

        public BidCn getBidcn() {
            return bidcn;
        }

        /**
         * Renaming any field here breaks parsing silently: the value just stays null or 0.
         */
        public static class BidCn implements Serializable {
            /**
             * Read on each click by InnerNativeMgr.handleClick; an absent key gives 0, which takes
             * the page branch.
             */
            private int interact_type;
            /**
             * Required: loadAd fails with 1001 when it is null.
             */
            private Ad ad;
            private Action action;
            private Downloadapp downloadapp;
            /** Win notice, sent when the ad is loaded. */
            private String nurl;
            /**
             * Tracking lists stay null when their keys are absent, so readers must check before
             * iterating.
             */
            private List<String> imp_urls;
            private List<String> click_urls;
            private List<String> dp_start_urls;
            private List<String> dp_success_urls;
            private List<String> wx_open_urls;
            private List<String> dl_start_urls;
            private List<String> dl_finish_urls;
            private List<String> dl_fail_urls;

            public int getInteract_type() {
                return interact_type;
            }

            public Ad getAd() {
                return ad;
            }

            public Action getAction() {
                return action;
            }

            public Downloadapp getDownloadapp() {
                return downloadapp;
            }

            public String getNurl() {
                return nurl;
            }

            public List<String> getImp_urls() {
                return imp_urls;
            }

            public List<String> getClick_urls() {
                return click_urls;
            }

            public List<String> getDp_start_urls() {
                return dp_start_urls;
            }

            public List<String> getDp_success_urls() {
                return dp_success_urls;
            }

            public List<String> getWx_open_urls() {
                return wx_open_urls;
            }

            public List<String> getDl_start_urls() {
                return dl_start_urls;
            }

            public List<String> getDl_finish_urls() {
                return dl_finish_urls;
            }

            public List<String> getDl_fail_urls() {
                return dl_fail_urls;
            }

            public static class Ad implements Serializable {
                /** 1 image, 2 video. */
                private int adtype;
                private String title;
                private String desc;
                private String cta;
                private Images logo;
                private List<Images> images;
                /**
                 * TPInnerMediaView stays idle when this is null.
                 */
                private Video video;

                /**
                 * loadAd downloads media only for adtype 2; every other value, 0 included, loads
                 * at once.
                 */
                public int getAdtype() {
                    return adtype;
                }

                public String getTitle() {
                    return title;
                }

                public String getDesc() {
                    return desc;
                }

                public String getCta() {
                    return cta;
                }

                public Images getLogo() {
                    return logo;
                }

                public List<Images> getImages() {
                    return images;
                }

                public Video getVideo() {
                    return video;
                }

                public static class Images implements Serializable {
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }

                public static class Video implements Serializable {
                    /**
                     * TPInnerMediaView keys the disk cache with FileUtil.hashKeyForDisk of this
                     * URL, so the URL must not change between load and show.
                     */
                    private String url;
                    /** Tracking URLs by percent played: "0", "25", "50", "75", "100". */
                    private Map<String, List<String>> progress_urls;

                    public String getUrl() {
                        return url;
                    }

                    /**
                     * Keys are strings because JSON object keys are; a percent not in the JSON
                     * gives null from get.
                     */
                    public Map<String, List<String>> getProgress_urls() {
                        return progress_urls;
                    }
                }
            }

            public static class Action implements Serializable {
                private String landingpage_url;
                private String deeplink_url;
                private String download_url;
                /** WeChat mini program: original id and path. */
                private String wxoid;
                private String wxp;

                public String getLandingpage_url() {
                    return landingpage_url;
                }

                public String getDeeplink_url() {
                    return deeplink_url;
                }

                public String getDownload_url() {
                    return download_url;
                }

                public String getWxoid() {
                    return wxoid;
                }

                public String getWxp() {
                    return wxp;
                }
            }

            public static class Downloadapp implements Serializable {
                private String app_name;
                private String app_icon;
                private String app_intro;
                private String permissions_url;
                private String privacy_agreement;

                public String getApp_name() {
                    return app_name;
                }

                public String getApp_icon() {
                    return app_icon;
                }

                public String getApp_intro() {
                    return app_intro;
                }

                public String getPermissions_url() {
                    return permissions_url;
                }

                public String getPrivacy_agreement() {
                    return privacy_agreement;
                }
            }
        }
    }

    /**
     * Optional block: getExt returns null when the key is absent.
     */
    public static class Ext implements Serializable {
        private CnSplashConfig cn_splash_config;
        /**
         * The field name render_style differs from its type name; Gson matches on the field name.
         */
        private AppRenderStye render_style;

        public CnSplashConfig getCn_splash_config() {
            return cn_splash_config;
        }

        public AppRenderStye getRender_style() {
            return render_style;
        }

        public static class CnSplashConfig implements Serializable {
            /** 1 jump button, 2 shake, 3 slide up. */
            private int click_type;
            /** 2: the whole ad area is clickable. */
            private int click_area;
            /**
             * Int fields here default to 0 when absent, so a missing click_type or click_area
             * reads as 0.
             */
            private int slide_up_distance;
            /** Seconds the splash shows; 5 when absent. */
            private int countdown;

            public int getClick_type() {
                return click_type;
            }

            public int getClick_area() {
                return click_area;
            }

            public int getSlide_up_distance() {
                return slide_up_distance;
            }

            public int getCountdown() {
                return countdown;
            }
        }

        public static class AppRenderStye implements Serializable {
            /**
             * 0 when absent, like the other int fields.
             */
            private int template_render_type;

            public int getTemplate_render_type() {
                return template_render_type;
            }
        }
    }
}
