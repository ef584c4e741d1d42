/*
 * Holds the data behind drop-down lists as public static fields: three final tables of futures,
 * options and warrant types, and a larger set of non-final arrays and maps declared without
 * initial values. Each table row is a positional String array that starts with English,
 * Traditional Chinese and Simplified Chinese labels and continues with codes. There are no
 * methods, so data reaches other code only when that code reads or assigns these fields directly.
 * The three tables are filled when the class is initialized. Every other field holds null until
 * something assigns it, so reading its contents must come after that assignment.
 */
package com.taltelin.smn.DropDownListManager;

import java.util.Hashtable;

/**
 * Declares no methods and only static fields, so every value is reached through the class name
 * rather than through an instance. The three tables are final and cannot be pointed at a new
 * array. Every field after them is non-final and can be replaced wholesale by any code in the
 * program.
 */
public class DropDownListConstants {

    /**
     * Has 46 rows of 11 Strings, one row per futures product. Values are looked up by position,
     * not by name. The column comment above the rows names ten columns; the eleventh entry is an
     * empty string in every row. The first four rows carry filter "0" and the other 42 carry "2".
     * Expiry Month and option callput hold a single space in every row, as does underlying RIC in
     * rows five to nine. In the remaining rows underlying RIC is either an index code such as .HSI
     * or a number followed by .HK, for example 5.HK. Every Window Name ends in _FUTURE.DEF.
     */
    public static final String[][] FUTURE_DEFAULT_LIST = {
       // English Word                                   Traditional Chinese                          Simplified Chinese                      Type       Window Name       underlying RIC  English RIC      filter   Expiry Month,  option callput
        {"Hang Seng Index Futures",                      "恆生指數期貨",                                "恒生指?期?",                          "870785",  "HSI_FUTURE.DEF", ".HSI",         "HSIEAS",        "0",     " ",           " ", ""},
        {"Mini HSI Futures",                             "小型恆生指數期貨",                            "小型恒生指?期?",                       "870786",  "MHSI_FUTURE.DEF",".HSI",         "HSIEAS",        "0",     " ",           " ", ""},
        {"FTSE/Xinhua China 25 Index Futures",           "新華富時中國25指數期貨",                        "杜?斯工?指?期?",         "870787",  "FXC_FUTURE.DEF", ".HFXC",        "FXCEAS",        "0",     " ",           " ", ""},
        {"Hang Seng CEI Futures",                        "恆生中國企業指數期貨",                        "恒生中?企?指?期?",        "870789",  "HHI_FUTURE.DEF", ".HSCE",        "HHIEAS",        "0",     " ",           " ", ""},
        {"One Month HIBOR Futures",                      "一個月港元利率期貨",                          "一?月港元利率期?",                     "875001",  "HB1_FUTURE.DEF", " ",            "HB1EAS",        "2",     " ",           " ", ""},
        {"Three Month HIBOR Futures",                    "三個月港元利率期貨",                          "三?月港元利率期?",                     "875002",  "HB3_FUTURE.DEF", " ",            "HB3EAS",        "2",     " ",           " ", ""},
        {"1-Month HIBOR Strips Futures",                 "一個月港元利率疊期",                          "一?月港元利率?期",                    "875003",  "H1S_FUTURE.DEF", " ",            "H1SEAS",        "2",     " ",           " ", ""},
        {"3-Month HIBOR Strips Futures",                 "三個月港元利率疊期",                          "三?月港元利率?期",                    "875004",  "H3S_FUTURE.DEF", " ",            "H3SEAS",        "2",     " ",           " ", ""},
        {"Three Year EFN Futures",                       "三年期外匯基金債券期貨",                       "三年期外?基金?券期?",                 "875101",  "EF3_FUTURE.DEF", " ",            "EF3EAS",        "2",     " ",           " ", ""},
        {"Cheung Kong Futures",                          "長江實業期貨",                                "?江??期?",                            "700001",  "CKH_FUTURE.DEF", "1.HK",          "CKHEAS",        "2",     " ",           " ", ""},
        {"CLP Holdings Futures",                         "中電控股期貨",                                "中?控股期?",                           "700002",  "CLP_FUTURE.DEF", "2.HK",          "CLPEAS",        "2",     " ",           " ", ""},
        {"HK & China Gas Futures",                       "中華煤气期貨",                                "中?煤气期?",                           "700003",  "HKG_FUTURE.DEF", "3.HK",          "HKGEAS",        "2",     " ",           " ", ""},
        {"Wharf Holdings Futures",                       "九龍倉期貨",                                 "九??期?",                            "700004",  "WHL_FUTURE.DEF", "4.HK",          "WHLEAS",        "2",     " ",           " ", ""},
        {"HSBC Holdings Futures",                        "匯丰控股期貨",                                "?丰控股期?",                           "700005",  "HKB_FUTURE.DEF", "5.HK",          "HKBEAS",        "2",     " ",           " ", ""},
        {"HK Electric Futures",                          "港燈集團期貨",                                "港?集?期?",                          "700006",  "HEH_FUTURE.DEF", "6.HK",          "HEHEAS",        "2",     " ",           " ", ""},
        {"PCCW Futures",                                 "電訊盈科期貨",                                  "??盈科期?",                          "700008",  "PCC_FUTURE.DEF", "8.HK",          "PCCEAS",        "2",     " ",           " ", ""},
        {"Hang Seng Bank Futures",                       "恆生銀行期貨",                                "恒生?行期?",                          "700011",  "HSB_FUTURE.DEF", "11.HK",         "HSBEAS",        "2",     " ",           " ", ""},
        {"Henderson Futures",                            "恆基兆業地產期貨",                            "恒基兆?地?期?",                        "700012",  "HLD_FUTURE.DEF", "12.HK",         "HLDEAS",        "2",     " ",           " ", ""},
        {"Hutchison Futures",                            "和記黃埔期貨",                                "和??埔期?",                          "700013",  "HWL_FUTURE.DEF", "13.HK",         "HWLEAS",        "2",     " ",           " ", ""},
        {"SHK PPT Futures",                              "新鴻基地產期貨",                                "新?基地?期?",                        "700016",  "SHK_FUTURE.DEF", "16.HK",         "SHKEAS",        "2",     " ",           " ", ""},
        {"New Word Dev Futures",                         "新世界發展期貨",                                "新世界?展期?",                       "700017",  "NWD_FUTURE.DEF", "17.HK",         "NWDEAS",        "2",     " ",           " ", ""},
        {"Swire Pacific A Futures",                      "太古股份公司A期貨",                            "太古股份公司A期?",                    "700019",  "SWA_FUTURE.DEF", "19.HK",         "SWAEAS",        "2",     " ",           " ", ""},
        {"Bank of East Asia Futures",                    "東亞銀行期貨",                                "???行期?",                            "700023",  "BEA_FUTURE.DEF", "23.HK",         "BEAEAS",        "2",     " ",           " ", ""},
        {"MTR Corporation Futures",                      "地鐵公司期貨",                                "地?公司期?",                          "700066",  "MTR_FUTURE.DEF", "66.HK",         "MTREAS",        "2",     " ",           " ", ""},
        {"China Merchants Futures",                      "招商局國際期貨",                              "招商局??期?",                         "700144",  "CMH_FUTURE.DEF", "144.HK",        "CMHEAS",        "2",     " ",           " ", ""},
        {"Johnson Elec Futures",                         "德昌電机控股期貨",                             "德昌?机控股期?",                       "700179",  "JSE_FUTURE.DEF", "179.HK",        "JSEEAS",        "2",     " ",           " ", ""},
        {"CITIC Pacific Futures",                        "中信泰富期貨",                                "中信泰富期?",                          "700267",  "CIT_FUTURE.DEF", "267.HK",        "CITEAS",        "2",     " ",           " ", ""},
        {"China Resources Futures",                      "華潤創業期貨",                                "????期?",                           "700291",  "CRE_FUTURE.DEF", "291.HK",        "CREEAS",        "2",     " ",           " ", ""},
        {"Cathay Pacific Air Futures",                   "國泰航空期貨",                                "?泰航空期?",                          "700293",  "CPA_FUTURE.DEF", "293.HK",        "CPAEAS",        "2",     " ",           " ", ""},
        {"Shanghai Ind H Futures",                       "上海實業控股期貨",                            "上海??控股期?",                       "700363",  "SIH_FUTURE.DEF", "363.HK",        "SIHEAS",        "2",     " ",           " ", ""},
        {"Sinopec Corp Futures",                         "中國石油化工股份期貨",                          "中?石油化工股份期?",                   "700386",  "CPC_FUTURE.DEF", "386.HK",        "CPCEAS",        "2",     " ",           " ", ""},
        {"HKEx Futures",                                 "香港交易所期貨",                              "香港交易所期?",                       "700388",  "HEX_FUTURE.DEF", "388.HK",        "HEXEAS",        "2",     " ",           " ", ""},
        {"Li & Fung Futures",                            "利丰期貨",                                   "利丰期?",                             "700494",  "LIF_FUTURE.DEF", "494.HK",        "LIFEAS",        "2",     " ",           " ", ""},
        {"China Unicon Futures",                         "中國聯通期貨",                                "中??通期?",                          "700762",  "CHU_FUTURE.DEF", "762.HK",        "CHUEAS",        "2",     " ",           " ", ""},
        {"China Telecom Futures",                        "中國電信期貨",                                "中??信期?",                          "700728",  "CTC_FUTURE.DEF", "728.HK",        "CTCEAS",        "2",     " ",           " ", ""},
        {"PetroChina Futures",                           "中國石油股份期貨",                             "中?石油股份期?",                      "700857",  "PEC_FUTURE.DEF", "857.HK",        "PECEAS",        "2",     " ",           " ", ""},
        {"CNOOC Futures",                                "中國海洋石油期貨",                             "中?海洋石油期?",                      "700883",  "CNC_FUTURE.DEF", "883.HK",        "CNCEAS",        "2",     " ",           " ", ""},
        {"Huaneng Power Futures",                        "華能國際電力股份期貨",                         "?能???力股份期?",                    "700902",  "HNP_FUTURE.DEF", "902.HK",        "HNPEAS",        "2",     " ",           " ", ""},
        {"China Mobile Futures",                         "中國移動期貨",                                "中?移?期?",                          "700941",  "CHT_FUTURE.DEF", "941.HK",        "CHTEAS",        "2",     " ",           " ", ""},
        {"Legend Group Futures",                         "聯想集團期貨",                                "?想集?期?",                          "700992",  "LEH_FUTURE.DEF", "992.HK",        "LEHEAS",        "2",     " ",           " ", ""},
        {"CKI Holdings Futures",                         "長江基建期貨",                                "?江基建期?",                          "701038",  "CKI_FUTURE.DEF", "1038.HK",       "CKIEAS",        "2",     " ",           " ", ""},
        {"COSCO Pacific Futures",                        "中遠太平洋期貨",                              "中?太平洋期?",                        "701199",  "COS_FUTURE.DEF", "1199.HK",       "COSEAS",        "2",     " ",           " ", ""},
        {"BOC Hong Kong Futures",                        "中銀香港期貨",                                "中?香港期?",                          "702388",  "BOC_FUTURE.DEF", "2388.HK",       "BOCEAS",        "2",     " ",           " ", ""},
        {"Chalco Futures",                               "中國鋁業期貨",                                "中???期?",                          "702600",  "ALC_FUTURE.DEF", "2600.HK",       "ALCEAS",        "2",     " ",           " ", ""},
        {"China Life Futures",                           "中國人壽期貨",                                "中?人?期?",                          "702628",  "CCI_FUTURE.DEF", "2628.HK",       "CLIEAS",        "2",     " ",           " ", ""},
        {"Tracker Fund Futures",                         "盈富基金期貨",                                "盈富基金期?",                         "702800",  "TRF_FUTURE.DEF", "2800.HK",       "TRFEAS",        "2",     " ",           " ", ""}

    };


     /**
      * Has 82 rows of 11 Strings, two per product and always adjacent: a SPOT row with month label
      * "  即月" followed by a NEXT row with "  下月". Both labels begin with two spaces. In every row
      * Window Name is the Type value plus ".DEF", so Type 7000011 gives 7000011.DEF. The future
      * RIC column reuses the English RIC codes of FUTURE_DEFAULT_LIST; for example, both index
      * option pairs built on .HSI point to HSIEAS. The first eight rows use filter "0" and the
      * other 74 use "2", matching the split between index and stock rows in the futures table.
      */
     public static final String[][] OPTION_DEFAULT_LIST = {
        // English Word                                   Traditional Chinese                          Simplified Chinese                      Type       Window Name       underlying RIC  English RIC  future RIC  filter   Month,  Month label
        {"Hang Seng123 Index Options",                      "恆生指數期權",                                "恒生指?期?",                          "873101",  "873101.DEF", ".HSI",  "HSIX4",  "HSIEAS",       "0",      "SPOT",      "  即月"},
        {"Hang Seng123 Index Options",                      "恆生指數期權",                                "恒生指?期?",                          "873102",  "873102.DEF", ".HSI",  "HSIZ4",  "HSIEAS",       "0",      "NEXT",      "  下月"},
        {"Mini Hang Seng Index Options",                    "小型恆生指數期權",                            "小型恒生指?期?",                       "873111",  "873111.DEF", ".HSI",  "MHIX4",  "HSIEAS",       "0",      "SPOT",      "  即月"},
        {"Mini Hang Seng Index Options",                    "小型恆生指數期權",                            "小型恒生指?期?",                       "873112",  "873112.DEF", ".HSI",  "MHIZ4",  "HSIEAS",       "0",      "NEXT",      "  下月"},
        {"Hang Seng CEI Options",                           "恆生中國企業指數期權",                        "恒生中?企?指?期?",                    "873121",  "873121.DEF", ".HSCE", "HHIX4",  "HHIEAS",       "0",      "SPOT",      "  即月"},
        {"Hang Seng CEI Options",                           "恆生中國企業指數期權",                        "恒生中?企?指?期?",                    "873122",  "873122.DEF", ".HSCE", "HHIZ4",  "HHIEAS",       "0",      "NEXT",      "  下月"},
        {"FTSE/Xinhua China 25 Index Options",              "新華富時中國25指數期權",                        "恒生中?企?指?期?",                     "873131",  "873131.DEF",  ".HFXC", "FXCM5",  "FXCEAS",       "0",      "SPOT",      "  即月"},
        {"FTSE/Xinhua China 25 Index Options",              "新華富時中國25指數期權",                       "恒生中?企?指?期?",                      "873132",  "873132.DEF",  ".HFXC", "FXCN5",  "FXCEAS",       "0",      "NEXT",      "  下月"},
        {"Cheung Kong Options",                             "長江實業期權",                                "?江??期?",                            "7000011", "7000011.DEF", "1.HK",  "CKHX4",  "CKHEAS",      "2",         "SPOT",     "  即月"},
        {"Cheung Kong Options",                             "長江實業期權",                                "?江??期?",                            "7000012", "7000012.DEF", "1.HK",  "CKHZ4",  "CKHEAS",      "2",         "NEXT",     "  下月"},
        {"CLP Holdings Options",                            "中電控股期權",                                "中?控股期?",                           "7000021", "7000021.DEF", "2.HK",  "CLPX4",  "CLPEAS",      "2",         "SPOT",     "  即月"},
        {"CLP Holdings Options",                            "中電控股期權",                                "中?控股期?",                           "7000022", "7000022.DEF", "2.HK",  "CLPZ4",  "CLPEAS",      "2",         "NEXT",     "  下月"},
        {"HK & China Gas Options",                          "中華煤氣期權",                                "中?煤气期?",                           "7000031", "7000031.DEF", "3.HK",  "HKGX4",  "HKGEAS",      "2",         "SPOT",     "  即月"},
        {"HK & China Gas Options",                          "中華煤氣期權",                                "中?煤气期?",                           "7000032", "7000032.DEF", "3.HK",  "HKGZ4",  "HKGEAS",      "2",         "NEXT",     "  下月"},
        {"Wharf Holdings Options",                          "九龍倉期權",                                 "九??期?",                            "7000041", "7000041.DEF", "4.HK",  "WHLX4",  "WHLEAS",      "2",         "SPOT",     "  即月"},
        {"Wharf Holdings Options",                          "九龍倉期權",                                 "九??期?",                            "7000042", "7000042.DEF", "4.HK",  "WHLZ4",  "WHLEAS",      "2",         "NEXT",     "  下月"},
        {"HSBC Holdings Options",                           "匯豐控股期權",                                "?丰控股期?",                           "7000051", "7000051.DEF", "5.HK",  "HKBX4",  "HKBEAS",      "2",         "SPOT",     "  即月"},
        {"HSBC Holdings Options",                           "匯豐控股期權",                                "?丰控股期?",                           "7000052", "7000052.DEF", "5.HK",  "HKBZ4",  "HKBEAS",      "2",         "NEXT",     "  下月"},

        {"HK Electric Options",                             "港燈集團期權",                                "港?集?期?",                          "7000061", "7000061.DEF", "6.HK",  "HEHX4",  "HEHEAS",      "2",         "SPOT",     "  即月"},
        {"HK Electric Options",                             "港燈集團期權",                                "港?集?期?",                          "7000062", "7000062.DEF", "6.HK",  "HEHZ4",  "HEHEAS",      "2",         "NEXT",     "  下月"},
        {"PCCW Options",                                    "電訊盈科期權",                                   "??盈科期?",                          "7000081", "7000081.DEF", "8.HK",  "PCCX4",  "PCCEAS",      "2",         "SPOT",     "  即月"},
        {"PCCW Options",                                    "電訊盈科期權",                                   "??盈科期?",                          "7000082", "7000082.DEF", "8.HK",  "PCCZ4",  "PCCEAS",      "2",         "NEXT",     "  下月"},
        {"Hang Seng Bank Options",                          "恆生銀行期權",                                "恒生?行期?",                          "7000111", "7000111.DEF", "11.HK",  "HSBX4",  "HSBEAS",     "2",         "SPOT",     "  即月"},
        {"Hang Seng Bank Options",                          "恆生銀行期權",                                "恒生?行期?",                          "7000112", "7000112.DEF", "11.HK",  "HSBZ4",  "HSBEAS",     "2",         "NEXT",     "  下月"},
        {"Henderson Options",                               "恆基兆業地產期權",                              "恒基兆?地?期?",                       "7000121", "7000121.DEF", "12.HK",  "HLDX4",   "HLDEAS",     "2",         "SPOT",     "  即月"},
        {"Henderson Options",                               "恆基兆業地產期權",                              "恒基兆?地?期?",                       "7000122", "7000122.DEF", "12.HK",  "HLDZ4",  "HLDEAS",     "2",         "NEXT",     "  下月"},
        {"Hutchison Options",                               "和記黃埔期權",                                "和??埔期?",                          "7000131", "7000131.DEF", "13.HK",  "HWLX4",  "HWLEAS",     "2",         "SPOT",     "  即月"},
        {"Hutchison Options",                               "和記黃埔期權",                                "和??埔期?",                          "7000132", "7000132.DEF", "13.HK",  "HWLZ4",  "HWLEAS",     "2",         "NEXT",     "  下月"},
        {"SHK PPT Options",                                 "新鴻基地產期權",                              "新?基地?期?",                          "7000161", "7000161.DEF", "16.HK",  "SHKX4",  "SHKEAS",     "2",         "SPOT",     "  即月"},
        {"SHK PPT Options",                                 "新鴻基地產期權",                              "新?基地?期?",                          "7000162", "7000162.DEF", "16.HK",  "SHKZ4",  "SHKEAS",     "2",         "NEXT",     "  下月"},
        {"New Word Dev Options",                            "新世界發展期權",                              "新世界?展期?",                         "7000171", "7000171.DEF", "17.HK",  "NWDX4",   "NWDEAS",    "2",         "SPOT",     "  即月"},
        {"New Word Dev Options",                            "新世界發展期權",                              "新世界?展期?",                         "7000172", "7000172.DEF", "17.HK",  "NWDZ4",  "NWDEAS",     "2",         "NEXT",     "  下月"},
        {"Swire Pacific A Options",                         "太古股份A期權",                               "太古股份A期?",                        "7000191", "7000191.DEF", "19.HK",  "SWAX4",   "SWAEAS",    "2",         "SPOT",     "  即月"},
        {"Swire Pacific A Options",                         "太古股份A期權",                              "太古股份A期?",                         "7000192", "7000192.DEF", "19.HK",  "SWAZ4",  "SWAEAS",     "2",         "NEXT",     "  下月"},
        {"Bank of East Asia Options",                       "東亞銀行期權",                                "???行期?",                            "7000231", "7000231.DEF", "23.HK",  "BEAX4",  "BEAEAS",     "2",         "SPOT",     "  即月"},
        {"Bank of East Asia Options",                       "東亞銀行期權",                                "???行期?",                            "7000232", "7000232.DEF", "23.HK",  "BEAZ4",  "BEAEAS",     "2",         "NEXT",     "  下月"},
        {"MTR Corporation Options",                         "地鐵公司期權",                               "地?公司期?",                           "7000661", "7000661.DEF", "66.HK",  "MTRX4",   "MTREAS",    "2",         "SPOT",     "  即月"},
        {"MTR Corporation Options",                         "地鐵公司期權",                               "地?公司期?",                           "7000662", "7000662.DEF", "66.HK",  "MTRZ4",  "MTREAS",     "2",         "NEXT",     "  下月"},
        {"China Merchants Options",                        "招商局國際期權",                               "招商局??期?",                          "7001441", "7001441.DEF", "144.HK", "CMHX4",  "CMHEAS",     "2",         "SPOT",     "  即月"},
        {"China Merchants Options",                        "招商局國際期權",                               "招商局??期?",                          "7001442", "7001442.DEF", "144.HK", "CMHZ4",  "CMHEAS",     "2",         "NEXT",     "  下月"},
        {"Johnson Elec Options",                            "德昌電機控股期權",                               "德昌?机控股期?",                         "7001791", "7001791.DEF", "179.HK", "JSEX4",  "JSEEAS",     "2",         "SPOT",     "  即月"},
        {"Johnson Elec Options",                            "德昌電機控股期權",                               "德昌?机控股期?",                         "7001792", "7001792.DEF", "179.HK", "JSEZ4",  "JSEEAS",     "2",         "NEXT",     "  下月"},
        {"CITIC Pacific Options",                           "中信泰富期權",                              "中信泰富期?",                          "7002671", "7002671.DEF", "267.HK", "CITX4",  "CITEAS",     "2",         "SPOT",     "  即月"},
        {"CITIC Pacific Options",                           "中信泰富期權",                              "中信泰富期?",                          "7002672", "7002672.DEF", "267.HK", "CITZ4",  "CITEAS",     "2",         "NEXT",     "  下月"},
        {"China Resources Options",                         "華潤創業期權",                                  "????期?",                            "7002911", "7002911.DEF", "291.HK", "CREX4",  "CREEAS",     "2",         "SPOT",     "  即月"},
        {"China Resources Options",                         "華潤創業期權",                                  "????期?",                             "7002912", "7002912.DEF", "291.HK", "CREZ4",  "CREEAS",     "2",         "NEXT",     "  下月"},
        {"Cathay Pacific Air Options",                      "國泰航空期權",                                 "?泰航空期?",                           "7002931", "7002931.DEF", "293.HK", "CPAX4",  "CPAEAS",     "2",         "SPOT",     "  即月"},
        {"Cathay Pacific Air Options",                      "國泰航空期權",                                 "?泰航空期?",                          "7002932", "7002932.DEF", "293.HK", "CPAZ4",  "CPAEAS",     "2",         "NEXT",     "  下月"},
        {"Shanghai Ind H Options",                          "上海實業控股期權",                              "上海??控股期?",                        "7003631", "7003631.DEF", "363.HK", "SIHX4",  "SIHEAS",     "2",         "SPOT",     "  即月"},
        {"Shanghai Ind H Options",                          "上海實業控股期權",                              "上海??控股期?",                         "7003632", "7003632.DEF", "363.HK", "SIHZ4",  "SIHEAS",     "2",         "NEXT",     "  下月"},
        {"Sinopec Corp Options",                            "中國石油化工股份期權",                           "中?石油化工股份期?",                   "7003861", "7003861.DEF", "386.HK", "CPCX4",  "CPCEAS",     "2",         "SPOT",     "  即月"},
        {"Sinopec Corp Options",                            "中國石油化工股份期權",                             "中?石油化工股份期?",                 "7003862", "7003862.DEF", "386.HK", "CPCZ4",  "CPCEAS",     "2",         "NEXT",     "  下月"},
        {"HKEx Options",                                    "香港交易所期權",                             "香港交易所期?",                        "7003881", "7003881.DEF", "388.HK", "HEXX4",  "HEXEAS",     "2",         "SPOT",     "  即月"},
        {"HKEx Options",                                    "香港交易所期權",                             "香港交易所期?",                        "7003882", "7003882.DEF", "388.HK", "HEXZ4",  "HEXEAS",     "2",         "NEXT",     "  下月"},
        {"Li & Fung Options",                               "利豐期權",                                  "利丰期?",                              "7004941", "7004941.DEF", "494.HK", "LIFX4",  "LIFEAS",     "2",         "SPOT",     "  即月"},
        {"Li & Fung Options",                               "利豐期權",                                   "利丰期?",                             "7004942", "7004942.DEF", "494.HK", "LIFZ4",  "LIFEAS",     "2",         "NEXT",     "  下月"},
        {"China Telecom Options",                           "中國電信期權",                                "中??信期?",                          "7007281", "7007281.DEF", "728.HK", "CTCX4",  "CTCEAS",     "2",         "SPOT",     "  即月"},
        {"China Telecom Options",                           "中國電信期權",                               "中??信期?",                           "7007282", "7007282.DEF", "728.HK", "CTCZ4",  "CTCEAS",     "2",         "NEXT",     "  下月"},
        {"China Unicon Options",                            "中國聯通期權",                                "中??通期?",                          "7007621", "7007621.DEF", "762.HK", "CHUX4",  "CHUEAS",     "2",         "SPOT",     "  即月"},
        {"China Unicon Options",                            "中國聯通期權",                                "中??通期?",                          "7007622", "7007622.DEF", "762.HK", "CHUZ4",  "CHUEAS",     "2",         "NEXT",     "  下月"},
        {"PetroChina Options",                              "中國石油股份期權",                            "中?石油股份期?",                      "7008571", "7008571.DEF", "857.HK", "PECX4",  "PECEAS",     "2",         "SPOT",     "  即月"},
        {"PetroChina Options",                              "中國石油股份期權",                            "中?石油股份期?",                      "7008572", "7008572.DEF", "857.HK", "PECZ4",  "PECEAS",     "2",         "NEXT",     "  下月"},
        {"CNOOC Options",                                   "中國海洋石油期權",                            "中?海洋石油期?",                      "7008831", "7008831.DEF", "883.HK", "CNCX4",  "CNCEAS",     "2",         "SPOT",     "  即月"},
        {"CNOOC Options",                                   "中國海洋石油期權",                            "中?海洋石油期?",                      "7008832", "7008832.DEF", "883.HK", "CNCZ4",  "CNCEAS",     "2",         "NEXT",     "  下月"},
        {"Huaneng Power Options",                           "華能國際電力股份期權",                        "?能???力股份期?",                    "7009021", "7009021.DEF", "902.HK", "HNPX4",  "HNPEAS",     "2",         "SPOT",     "  即月"},
        {"Huaneng Power Options",                           "華能國際電力股份期權",                        "?能???力股份期?",                    "7009022", "7009022.DEF", "902.HK", "HNPZ4",  "HNPEAS",     "2",         "NEXT",     "  下月"},
        {"China Mobile Options",                            "中國移動期權",                                "中?移?期?",                          "7009411", "7009411.DEF", "941.HK", "CHTX4",  "CHTEAS",     "2",         "SPOT",     "  即月"},
        {"China Mobile Options",                            "中國移動期權",                                "中?移?期?",                          "7009412", "7009412.DEF", "941.HK", "CHTZ4",  "CHTEAS",     "2",         "NEXT",     "  下月"},
        {"Legend Group Options",                             "聯想集團期權",                                "?想集?期?",                          "7009921", "7009921.DEF", "992.HK", "LEHX4",  "LEHEAS",     "2",         "SPOT",     "  即月"},
        {"Legend Group Options",                             "聯想集團期權",                                "?想集?期?",                          "7009922", "7009922.DEF", "992.HK", "LEHZ4",  "LEHEAS",     "2",         "NEXT",     "  下月"},
        {"CKI Holdings Options",                             "長江基建期權",                                "?江基建期?",                          "7010381", "7010381.DEF", "1038.HK", "CKIX4",  "CKIEAS",     "2",         "SPOT",     "  即月"},
        {"CKI Holdings Options",                             "長江基建期權",                                "?江基建期?",                          "7010382", "7010382.DEF", "1038.HK", "CKIZ4",  "CKIEAS",     "2",         "NEXT",     "  下月"},
        {"COSCO Pacific Options",                           "中遠太平洋期權",                              "中?太平洋期?",                        "7011991", "7011991.DEF", "1199.HK", "COSX4",  "COSEAS",     "2",         "SPOT",     "  即月"},
        {"COSCO Pacific Options",                           "中遠太平洋期權",                              "中?太平洋期?",                        "7011992", "7011992.DEF", "1199.HK", "COSZ4",  "COSEAS",     "2",         "NEXT",     "  下月"},
        {"BOC Hong Kong Options",                           "中銀香港期權",                                "中?香港期?",                          "7023881", "7023881.DEF", "2388.HK", "BOCX4",  "BOCEAS",     "2",         "SPOT",     "  即月"},
        {"BOC Hong Kong Options",                           "中銀香港期權",                                "中?香港期?",                          "7023882", "7023882.DEF", "2388.HK", "BOCZ4",  "BOCEAS",     "2",         "NEXT",     "  下月"},
        {"Chalco Options",                                  "中國鋁業期權",                                "中???期?",                          "7026001", "7026001.DEF", "2600.HK", "ALCX4",  "ALCEAS",     "2",         "SPOT",     "  即月"},
        {"Chalco Options",                                  "中國鋁業期權",                               "中???期?",                           "7026002", "7026002.DEF", "2600.HK", "ALCZ4",  "ALCEAS",     "2",         "NEXT",     "  下月"},
        {"China Life Options",                              "中國人壽期權",                                "中?人?期?",                          "7026281", "7026281.DEF", "2628.HK", "CLIX4",  "CLIEAS",     "2",         "SPOT",     "  即月"},
        {"China Life Options",                              "中國人壽期權",                                "中?人?期?",                          "7026282", "7026282.DEF", "2628.HK", "CLIZ4",  "CLIEAS",     "2",         "NEXT",     "  下月"},
        {"Tracker Fund Options",                            "盈富基金期權",                              "盈富基金期?",                          "7028001", "7028001.DEF", "2800.HK", "TRFX4",  "TRFEAS",     "2",         "SPOT",     "  即月"},
        {"Tracker Fund Options",                            "盈富基金期權",                             "盈富基金期?",                            "7028002", "7028002.DEF", "2800.HK", "TRFZ4",  "TRFEAS",     "2",         "NEXT",     "  下月"}
    };

    /**
     * Has 13 rows of 11 Strings, one per warrant type. In every row the String Value column and
     * the column after it hold the same code, such as OR or X(SP). Amends is a single space and
     * Symbol RIC is 837770 in every row. Order runs from "0" to "12" and equals the row's index.
     * Inserting or removing a row therefore leaves later Order values out of step with their
     * positions unless they are renumbered by hand. Both Chinese columns begin with a space; the
     * last three rows hold only a single space there. The three trailing columns are " ", " " and
     * "" throughout.
     */
    public final static String[][] WARRANT_TYPE_LIST_TABLE =
                {
                    // English Text,                    Traditional Chinese,                    Simplified Chinese,                        String Value,      Reuter Par.String,         Amends,                   Symbol RIC,                         Order     English Explain Traditional  Simplified
                    {"Ordinary Warrant",                 " 認股權證",                             " ?股??",                                   "OR",            "OR",                       " " ,                     "837770",                      "0",         " ", " ", ""},
                    {"Spread Warrant",                 " 跨價股權證",                             " 跨价股??",                                 "X(SP)",        "X(SP)",                     " " ,                     "837770",                      "1",         " ", " ", ""},
                    {"Locked-In Return Warrant",        " 鎖定回報認股權證",                        " ?定回??股??",                                "X(LR)",         "X(LR)",                     " " ,                     "837770",                     "2",         " ", " ", ""},
                    {"Dividend Accumulator Warrant",   " 盈息認股權證",                            " 盈息?股??",                                   "X(DA)",            "X(DA)",                     " ",                              "837770",                    "3",         " ", " ", ""},
                    {"Digital Warrant",                     " 定點認股權證",                             " 定??股??",                                "X(DI)",                "X(DI)",                     " ",              "837770",                                   "4",         " ", " ", ""},
                    {"Capped Warrant",                     " 知足回報認股權證",                 " 知足回??股??",                                    "X(CA)",                 "X(CA)",     " ",                     "837770",                             "5",         " ", " ", ""},
                     {"Maturity Knock-in Warrant",         " 到期啟動認股權證",                    " 到期???股??",                                 "X(MK)",                "X(MK)",      " ",                              "837770",                      "6",         " ", " ", ""},
                    {"Window Barrier Warrant",             " 窗口定界認股權證",                      " 窗口定界?股??",                       "X(WB)",                  "X(WB)",                      " ",                      "837770",                          "7",         " ", " ", ""},
                    {"Other Warrant",                        " 其他認股權證",                             " 其他?股??",                              "OT",                 "OT",                        " ",               "837770",                     "8",         " ", " ", ""},
                    {"Average Return",                      " 平均結算價",                                " 平均?算价",                             "X(AR)",                                  "X(AR)",                       " ",                         "837770",                  "9",         " ", " ", ""},
                    {"Straddle Warrant",                  " ",                                        " ",                                       "X(ST)",                 "X(ST)",                     " ",                              "837770",                     "10",        " ", " ", "" },
                    {"CBBCN",                             " ",                                        " ",                                       "CBBCN",                 "CBBCN",                     " ",                              "837770",                     "11",        " ", " ", "" },
                    {"CBBCR",                             " ",                                        " ",                                       "CBBCR",                 "CBBCR",                     " ",                              "837770",                     "12",        " ", " ", "" }

                };

    /**
     * Has no initializer, so it is null until assigned; this applies to every field from here to
     * the end of the class. Indexing into any of them before assignment throws
     * NullPointerException. Because none of them is final, a later assignment replaces the whole
     * array for every reader at once.
     */
    public static String[] WARRANT_PAGE_NO;
    /**
     * Is sized independently of WARRANT_PAGE_NO. Nothing in this class ties the lengths of fields
     * that share a prefix, so any pairing by index has to be kept by the code that fills them.
     */
    public static String[] WARRANT_RIC;
    /**
     * Is a two-dimensional array, so once assigned each inner array may have its own length or
     * itself be null. Java does not require rows to match the way the final tables above happen
     * to.
     */
    public static String[][] WARRANT_NAME;
    /**
     * When allocated with new boolean[n], every element starts as false. A false entry is
     * therefore indistinguishable from one that was never set.
     */
    public static boolean[] WARRANT_SHOW_UDRLY;

    /**
     * Mirrors the four WARRANT_ fields type for type (String[], String[], String[][], boolean[]),
     * but holds separate references. Filling one group does not fill the other. If the same array
     * object is assigned to both, a write through either name is visible through the other.
     */
    public static  String[] WARRANTSEARCH_PAGE_NO;
    public static  String[] WARRANTSEARCH_RIC;
    /**
     * Follows the same jagged-array rule as WARRANT_NAME: each inner array can differ in length or
     * be null.
     */
    public static String[][] WARRANTSEARCH_NAME;
    /**
     * Starts every element at false once allocated, like WARRANT_SHOW_UDRLY.
     */
    public static boolean[] WARRANTSEARCH_SHOW_UDRLY;


    /**
     * Is a one-dimensional array declared next to the two-dimensional QUOTA_NAME. As with the
     * warrant fields, their lengths are unrelated unless the assigning code keeps them equal.
     */
    public static String[] QUOTA_RIC;
    /**
     * Holds rows of Strings whose inner lengths Java does not fix; each row may differ.
     */
    public static String[][] QUOTA_NAME;


    /**
     * Is two-dimensional, unlike the one-dimensional RIC arrays of the other groups, so each entry
     * is itself an array of Strings rather than a single String.
     */
    public static String[][] INDEX_RIC_TABLE;
    /**
     * Starts all elements at false when allocated, so an entry left unset reads the same as one
     * explicitly set to false.
     */
    public static boolean[] INDEX_SHOW_BUYSELLSTRENGTH;

	  /**
	   * Is indented with a tab where its neighbours use spaces; the declaration is otherwise an
	   * ordinary non-final String[][] that is null until assigned.
	   */
	  public static String[][] TOPRANKING_PAGE_LIST;
    /**
     * Is an independent reference from TOPRANKING_PAGE_LIST; any row-by-row correspondence between
     * the two depends entirely on the code that assigns them.
     */
    public static String[][] TOPRANKING_HEADING_LIST;
    /**
     * Uses the raw Hashtable type, so keys and values are typed as Object. Every read needs a
     * cast, and a value of the wrong type surfaces only at that cast as ClassCastException.
     * Hashtable throws NullPointerException on a null key or value. Its methods are synchronized,
     * so a single get or put is atomic, but a get followed by a put is not.
     */
    public static Hashtable TOPRANKING_headingHighlightMap;
    /**
     * Is typed as Hashtable<String,String>, so the compiler checks that keys and values are
     * Strings. Hashtable still rejects null for either with NullPointerException, and put returns
     * the previous value when a key is reused, replacing it.
     */
    public static Hashtable<String,String> TOPRANKING_RIC_MARKET_MAPPING;

    /**
     * Is a separate, non-final field from the final FUTURE_DEFAULT_LIST. Assigning it never alters
     * the default table, and the default table does not change when this field is reassigned.
     */
    public static String[][] FUTURE_LIST;

    /**
     * Opens a group of six INDEXWS_ fields of four different element types. As with the other
     * groups, this class does not relate their lengths.
     */
    public static String[]  INDEXWS_RIC;
    /**
     * Holds a second String array beside INDEXWS_RIC; the two are separate objects, so updating
     * one leaves the other unchanged.
     */
    public static String[]  INDEXWS_DELAYRIC;
    /**
     * Is two-dimensional, so each entry is an array of Strings whose length Java leaves open.
     */
    public static String[][]  INDEXWS_NAME;
    /**
     * Is another two-dimensional String array, separate from INDEXWS_NAME even though it has the
     * same type.
     */
    public static String[][] INDEXWS_HEADING;
    /**
     * Starts every element at false when allocated, so a missing setting reads as false.
     */
    public static boolean[]   INDEXWS_SHOW_IN_SNAP_SHOT;
    /**
     * Is the only int array in the class; once allocated its elements start at 0. A 0 entry cannot
     * be told apart from one that was never assigned.
     */
    public static int[]   INDEXWS_TYPE;

    /**
     * Is a non-final String[][], so unlike OPTION_DEFAULT_LIST it can be replaced entirely, and it
     * holds null until that happens.
     */
    public static String[][] FUNDAMENTAL_OPTION_LIST;

    /**
     * Is the last field and, like the others after the three tables, has no initializer. Reading a
     * row from it before assignment throws NullPointerException.
     */
    public static String[][] TELETEXT_LIST;

}
