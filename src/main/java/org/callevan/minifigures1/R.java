package org.callevan.minifigures1;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int caveman=0x7f020000;
        public static final int checked=0x7f020001;
        public static final int cheerleader=0x7f020002;
        public static final int circusclown=0x7f020003;
        public static final int cowboy=0x7f020004;
        public static final int crashdummy=0x7f020005;
        public static final int deepseadiver=0x7f020006;
        public static final int forestman=0x7f020007;
        public static final int magician=0x7f020008;
        public static final int miniicon=0x7f020009;
        public static final int minilogo=0x7f02000a;
        public static final int minilogotrim=0x7f02000b;
        public static final int newback=0x7f02000c;
        public static final int ninja=0x7f02000d;
        public static final int nurse=0x7f02000e;
        public static final int questionbg=0x7f02000f;
        public static final int redlogo=0x7f020010;
        public static final int robot=0x7f020011;
        public static final int skater=0x7f020012;
        public static final int spaceman=0x7f020013;
        public static final int superwrestler=0x7f020014;
        public static final int tribalhunter=0x7f020015;
        public static final int unchecked=0x7f020016;
        public static final int zombie=0x7f020017;
    }
    public static final class id {
        public static final int barcodeScanner=0x7f080012;
        public static final int buttonAdd1=0x7f080004;
        public static final int buttonAdd2=0x7f08000a;
        public static final int buttonSub1=0x7f080005;
        public static final int buttonSub2=0x7f08000b;
        public static final int count1=0x7f080006;
        public static final int count2=0x7f08000c;
        public static final int countTextView=0x7f08000e;
        public static final int flippview=0x7f080001;
        public static final int la1=0x7f080002;
        public static final int la2=0x7f080008;
        public static final int minifig1=0x7f080007;
        public static final int minifig2=0x7f08000d;
        public static final int minilogo=0x7f080000;
        public static final int missing=0x7f08000f;
        public static final int missingItem=0x7f080013;
        public static final int missingLayout=0x7f080011;
        public static final int missingScroll=0x7f080010;
        public static final int quit=0x7f080014;
        public static final int text1=0x7f080003;
        public static final int text2=0x7f080009;
    }
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int fade=0x7f040001;
        public static final int hyperspace_in=0x7f040002;
        public static final int hyperspace_out=0x7f040003;
        public static final int layout_animation_row_left_slide=0x7f040004;
        public static final int layout_animation_row_right_slide=0x7f040005;
        public static final int layout_animation_table=0x7f040006;
        public static final int layout_bottom_to_top_slide=0x7f040007;
        public static final int layout_grid_fade=0x7f040008;
        public static final int layout_grid_inverse_fade=0x7f040009;
        public static final int layout_random_fade=0x7f04000a;
        public static final int layout_wave_scale=0x7f04000b;
        public static final int push_left_in=0x7f04000c;
        public static final int push_left_out=0x7f04000d;
        public static final int push_up_in=0x7f04000e;
        public static final int push_up_out=0x7f04000f;
        public static final int shake=0x7f040010;
        public static final int slide_left=0x7f040011;
        public static final int slide_left_out=0x7f040012;
        public static final int slide_right=0x7f040013;
        public static final int slide_right_out=0x7f040014;
        public static final int slide_top_to_bottom=0x7f040015;
        public static final int wave_scale=0x7f040016;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int missingfigs=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int app_header=0x7f060001;
        public static final int minifig1=0x7f060002;
        public static final int minifig2=0x7f060003;
        public static final int minifig3=0x7f060004;
        public static final int minifig4=0x7f060005;
        public static final int minifig5=0x7f060006;
        public static final int minifig6=0x7f060007;
        public static final int minifig7=0x7f060008;
        public static final int minifig8=0x7f060009;
        public static final int minifig9=0x7f06000a;
        public static final int minifig10=0x7f06000b;
        public static final int minifig11=0x7f06000c;
        public static final int minifig12=0x7f06000d;
        public static final int minifig13=0x7f06000e;
        public static final int minifig14=0x7f06000f;
        public static final int minifig15=0x7f060010;
        public static final int minifig16=0x7f060011;
        public static final int appLabel=0x7f060012;
        public static final int appDescription=0x7f060013;
        public static final int counter=0x7f060014;
    }
    public static final class menu {
        public static final int mainmenu=0x7f070000;
    }
    public static final class style {
        public static final int Dialog=0x7f050000;
        public static final int lStyle=0x7f050001;
    }
}
