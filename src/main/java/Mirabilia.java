/*
 * Runs a Processing touch-style demo on a 320x480 canvas as one sketch class. setup loads every
 * sprite and screen image once. draw then redraws the whole scene each frame. It plays a timed
 * intro keyed to frameCount: a title that fades, spins and slides away, a falling rabbit, a
 * shrinking shadow and a half rabbit that rises. After that it reacts to presses inside hard-coded
 * pixel rectangles. The float "transparent" fields do double duty, as tint alpha for their layer
 * and as state flags, where a value of 255 or more means the step was reached. Many later tests
 * read flags set earlier in the same frame, so reordering blocks in draw changes behaviour.
 */
import processing.core.PApplet;
import processing.core.PImage;

public class Mirabilia extends PApplet {


	/**
	 * Frame indices for the sprite arrays, with their counts; each num value also sizes its array,
	 * so it must match the loadImage calls in setup.
	 */
	int xrabbit=0,yrabbit=0,numFrames = 20,frame = 0,numFramesRun = 5,frameRun =0,numFramesJump = 34,frameJump = 0;
	int numFramesHelp=8,frameHelp=0,numFramesCarrot=12,frameCarrot=0,timer,timer2;

	/**
	 * Alpha values for tint, which start hidden at 0; several also serve as gates, and halfRabbitY
	 * starts at 40.
	 */
	float mirabiliaX=0,mirabiliaY=0,arrowY=0,mirabiliaAngle=0,r1=0,r2=0,elliPos=0,transparentCover=0,halfRabbitY=40,transparentFirst=0,transparentReality=0,transparentArrow=0,transparentTools=0;
	/**
	 * rabbitUpY is drawn once, when the sketch object is built, from -100 up to -35, so it stays
	 * above the top edge.
	 */
	float rabbitUpY= random(-100,-35),transparentSpiral=0,transparent1=0, transparent2=0 ,transparent3=0 ,transparent4=0,transparentInstruments=0,transparentAre=0;
	float transparentAnywhere=0,transparentAugmentedreality=0,transparentMessage=0,transparentCarrot=0;
	float carrotY=300,yrabbitJump=0,toolBarY=215,transparentToolbar1=0,transparentToolbar2=0,transparentToolbar3=0,transparentToolbar4=0;
	float transparentToolbar5=0,transparentbg2=0,mapPosX,mapPosY,transparentProfile1,transparentProfile2,transparentProfile3;
	boolean waitForHim=false,stopJumping=true;

	int x=0;
	
	
	/**
	 * Arrays are sized from the count fields at construction; setup fills every index explicitly.
	 */
	PImage []images = new PImage[numFrames];
	PImage []imagesRun = new PImage[numFramesRun];
	PImage []imagesJump = new PImage[numFramesJump];
	PImage []imagesHelp = new PImage[numFramesHelp];
	PImage []imagesCarrot = new PImage[numFramesCarrot];
	PImage finger,mirabilia,holecover,cover2,tools,arrow,bg,bg2,reality,halfRabbit,miRabbitUp; 
	PImage runrabbit1,runrabbit2,runrabbit3,runrabbit4,runrabbit5;
	PImage spiral,circleMusic,circleFishMarket,circleFood,circleSea,instruments,are,anywhere,mp;
	PImage message,button,profile1,profile2,profile3;
	PImage carrot,menu,toolBar,toolBar1,toolBar2,toolBar3,toolBar4,toolBar5;
	

	public void setup() {
		
		// Every hit box in draw uses pixel coordinates for this exact canvas size.
		size(320,480);
		
		bg = loadImage("background.PNG");
		bg2 = loadImage("background2.png");
		holecover = loadImage("holecover.png");
		
		mirabilia=loadImage("mirabilia.png");
		images[0]=loadImage("rabbit1.png");
		images[1]=loadImage("rabbit2.png");
		images[2]=loadImage("rabbit3.png");
		images[3]=loadImage("rabbit4.png");
		images[4]=loadImage("rabbit5.png");
		images[5]=loadImage("rabbit6.png");
		images[6]=loadImage("rabbit7.png");
		images[7]=loadImage("rabbit8.png");
		images[8]=loadImage("rabbit9.png");
		images[9]=loadImage("rabbit10.png");
		images[10]=loadImage("rabbit11.png");
		images[11]=loadImage("rabbit12.png");
		images[12]=loadImage("rabbit13.png");
		images[13]=loadImage("rabbit14.png");
		images[14]=loadImage("rabbit15.png");
		images[15]=loadImage("rabbit16.png");
		images[16]=loadImage("rabbit17.png");
		images[17]=loadImage("rabbit18.png");
		images[18]=loadImage("rabbit19.png");
		images[19]=loadImage("rabbit20.png");
		imagesRun[0]=loadImage("runrabbit1.png");
		imagesRun[1]=loadImage("runrabbit2.png");
		imagesRun[2]=loadImage("runrabbit3.png");
		imagesRun[3]=loadImage("runrabbit4.png");
		imagesRun[4]=loadImage("runrabbit5.png");
		imagesJump[0]=loadImage("coniglio1.png");
		imagesJump[1]=loadImage("coniglio2.png");
		imagesJump[2]=loadImage("coniglio3.png");
		imagesJump[3]=loadImage("coniglio4.png");
		imagesJump[4]=loadImage("coniglio5.png");
		imagesJump[5]=loadImage("coniglio6.png");
		imagesJump[6]=loadImage("coniglio7.png");
		imagesJump[7]=loadImage("coniglio8.png");
		imagesJump[8]=loadImage("coniglio9.png");
		imagesJump[9]=loadImage("coniglio10.png");
		imagesJump[10]=loadImage("coniglio11.png");
		imagesJump[11]=loadImage("coniglio12.png");
		imagesJump[12]=loadImage("coniglio13.png");
		imagesJump[13]=loadImage("coniglio14.png");
		imagesJump[14]=loadImage("coniglio15.png");
		imagesJump[15]=loadImage("coniglio16.png");
		imagesJump[16]=loadImage("coniglio17.png");
		imagesJump[17]=loadImage("coniglio18.png");
		imagesJump[18]=loadImage("coniglio19.png");
		imagesJump[19]=loadImage("coniglio20.png");
		imagesJump[20]=loadImage("coniglio21.png");
		imagesJump[21]=loadImage("coniglio22.png");
		imagesJump[22]=loadImage("coniglio23.png");
		imagesJump[23]=loadImage("coniglio24.png");
		imagesJump[24]=loadImage("coniglio25.png");
		imagesJump[25]=loadImage("coniglio26.png");
		imagesJump[26]=loadImage("coniglio27.png");
		imagesJump[27]=loadImage("coniglio28.png");
		imagesJump[28]=loadImage("coniglio29.png");
		imagesJump[29]=loadImage("coniglio30.png");
		imagesJump[30]=loadImage("coniglio31.png");
		imagesJump[31]=loadImage("coniglio32.png");
		imagesJump[32]=loadImage("coniglio33.png");
		imagesJump[33]=loadImage("coniglio34.png");
		imagesHelp[0]=loadImage("rabbitHelp1.png");
		imagesHelp[1]=loadImage("rabbitHelp2.png");
		imagesHelp[2]=loadImage("rabbitHelp3.png");
		imagesHelp[3]=loadImage("rabbitHelp4.png");
		imagesHelp[4]=loadImage("rabbitHelp5.png");
		imagesHelp[5]=loadImage("rabbitHelp6.png");
		imagesHelp[6]=loadImage("rabbitHelp7.png");
		imagesHelp[7]=loadImage("rabbitHelp8.png");
		imagesCarrot[0]=loadImage("carrotEaten0.png");
		imagesCarrot[1]=loadImage("carrotEaten1.png");
		imagesCarrot[2]=loadImage("carrotEaten2.png");
		imagesCarrot[3]=loadImage("carrotEaten3.png");
		imagesCarrot[4]=loadImage("carrotEaten4.png");
		imagesCarrot[5]=loadImage("carrotEaten5.png");
		imagesCarrot[6]=loadImage("carrotEaten6.png");
		imagesCarrot[7]=loadImage("carrotEaten7.png");
		imagesCarrot[8]=loadImage("carrotEaten8.png");
		imagesCarrot[9]=loadImage("carrotEaten9.png");
		imagesCarrot[10]=loadImage("carrotEaten10.png");
		imagesCarrot[11]=loadImage("carrotEaten11.png");
		tools = loadImage("tools.png");
		arrow = loadImage("arrow.png");
		halfRabbit = loadImage("halfRabbit.png");
		reality = loadImage("reality.jpg");
		carrot = loadImage("carrot.png");
		spiral = loadImage("greySpiral.png");
		circleMusic = loadImage("circleMusic.png");
		circleFishMarket = loadImage("circleFishMarket.png");
		circleFood = loadImage("circleFood.png");
		circleSea = loadImage("circleSea.png");
		instruments= loadImage("instruments.png");
		are = loadImage("are.png");
		anywhere = loadImage("anywhere.png");
		miRabbitUp = loadImage("mirabbitUp.png");
		cover2 = loadImage("cover2.png");
		menu = loadImage("menu.png");
		toolBar = loadImage("toolbar.png");
		toolBar1 = loadImage("toolbar1.png");
		toolBar2 = loadImage("toolbar2.png");
		toolBar3 = loadImage("toolbar3.png");
		toolBar4 = loadImage("toolbar4.png");
		toolBar5 = loadImage("toolbar5.png");
		
	

		mp=loadImage("bg1.jpg");
		button=loadImage("button.png");
		message=loadImage("message.png");
		profile1 = loadImage("profile1.jpg");
		profile2 = loadImage("profile2.JPG");
		profile3 = loadImage("profile3.jpg");
	
		finger=loadImage("finger.png");
	
	
		
		smooth();
		// draw calls frameRate again on every frame (10, then 15, sometimes 1), so this value only
		// governs the first frame.
		frameRate(20);
	
	    
	}

	public void draw() {
		 
	    // Clearing with the background image each frame means later image calls in draw paint over
	    // earlier ones.
	    background(bg);

	    
	   // The hole cover is derived each frame from the reality layer: it is hidden exactly while
	   // reality is fully shown.
	   if(transparentReality>=255)
		   transparentCover=0;
	   else
		   transparentCover=255;
	   
	   if(transparentAugmentedreality>=255)
		   transparentTools=0;
	

		// frameCount is at least 1 inside draw, so the title and shadow alpha grow by 10 on every
		// frame with no cap.
		if (frameCount > 0) 
		{

			transparentFirst += 10;
		}


		// rotate has no translate before it, so it turns about the canvas origin, and the growing
		// x offset is rotated with it; from frame 76 the title spins 3 degrees and moves 20 px per
		// frame.
		if (frameCount > 75) {
			mirabiliaAngle += 3;
			mirabiliaX += 20;
	
		}

		
		// From frame 95, mirabiliaY gains 20 per frame, so it reaches 100 at frame 99, which is
		// what starts the rabbit sprite below.
		if (frameCount >= 95) {
			mirabiliaY += 20;
			
		}
		
		// From frame 170 the shadow drifts right and shrinks until it hits the clamps. Final
		// shape: centre x is 160+89=249, width is 290-192=98, height is 28-20=8.
		if(frameCount>=170){
			elliPos+=5;
		}
		if(frameCount>=170){
			r1+=20;
		}
		if(frameCount>=170){
			r2+=5;
		}
		
		if(elliPos>89)
			elliPos=89;
		if(r1>192)
			r1=192;
		if(r2>20)
			r2=20;
		
	    tint(255,transparentFirst);
		pushMatrix();
		rotate(radians(mirabiliaAngle));
	
		image(mirabilia, mirabiliaX, mirabiliaY);
		
		popMatrix();

		image(images[frame], xrabbit, yrabbit);

		// The rabbit advances one sprite per frame up to index 19. On that last index it stays and
		// then slides down 7 px per frame.
		if (mirabiliaY >= 100)
		{
			if (frame < numFrames - 1) {
				frame++;
			}
			else
			{
				frame=numFrames-1;
		
			}

		if(frame==numFrames-1)
			yrabbit=yrabbit+7;
		}

		noTint();
		
		// Worked path from 40: it drops by 20 per frame to -30 and holds. From frame 235 it nets
		// +60 per frame (-30-20 clamped to -30, +80 gives 50, then 30+80=110), and is capped at
		// 100.
		if(frameCount>=200&&r2>=20)
		{
			halfRabbitY-=20;
			if(halfRabbitY<=-30)
				halfRabbitY=-30;
		}
		
		if(frameCount>=235)
			halfRabbitY+=80;

		if (halfRabbitY >= 100) {
			halfRabbitY=100;
		
		}

		// The tools fade in from frame 260 and pass 255 after 26 frames (260). That opens the
		// carrot and profile blocks further down.
		if(frameCount>=260)
	  		transparentTools+=10;
		
		
		tint(255,transparentSpiral);
		image(spiral,0,-30);
		
		if(frameCount>=295)
			transparentSpiral+=10;
		
	   
	   
		tint(255, transparentbg2);
		image(bg2, 0, 0);
		tint(255,transparent1);
		image(circleMusic,0.5f,-29);
		tint(255,transparent2);
		image(circleFishMarket,1,-29);
		tint(255,transparent3);
		image(circleFood,0.5f,-30);
		tint(255,transparent4);
		image(circleSea,0.5f,-29);
		

		// Each frame the mouse is held in a circle's box adds 100 to that circle's alpha, with no
		// cap.
		if(frameCount>=300){
		if (mousePressed && (mouseX >= 12 && mouseX <= 110)
				&& (mouseY >= 130 && mouseY <= 193)){
			transparent1 += 100;
			
		}
		if (mousePressed && (mouseX >= 125 && mouseX <= 205)
				&& (mouseY >= 115 && mouseY <= 187))
			transparent2 += 100;
		if (mousePressed && (mouseX >= 125 && mouseX <= 270)
				&& (mouseY >= 190 && mouseY <= 240))
			transparent3 += 100;
		if (mousePressed && (mouseX >= 215 && mouseX <= 280)
				&& (mouseY >= 120 && mouseY <= 185))
			transparent4 += 100;
		}

		tint(255,transparentArrow);
		image(arrow, 0, arrowY);
	
		// Once any circle has been shown, the arrow fades in. Holding the bottom-right zone dims
		// the spiral and pushes the arrow down 20 px per frame, to at most 100.
		if (transparent1 >= 100 || transparent2 >= 100 || transparent3 >= 100
				|| transparent4 >= 100)
		{
			transparentArrow += 10;

			if (mouseX >= 200 && mouseX <= 300 && mouseY >= 406
					&& mouseY <= 480 && mousePressed) 
			{
			
				transparentSpiral=transparentSpiral-50;
				arrowY += 20;
			}
			if (arrowY >= 100)
				arrowY = 100;
		}
		// Pinning the spiral at 30 satisfies the spiral test on the next line, which starts the
		// timer.
		if (arrowY >= 20)
			transparentSpiral = 30;

		// timer counts frames, not seconds. In the second() checks a later divisor overwrites an
		// earlier one, e.g. second 30 matches 2, 3 and 5, so the %5 set wins. A second such as 1
		// matches none and keeps the previous values.
		if (frameCount >= 300 && transparentSpiral <= 30) {
			
			
			
			timer++;

			
			if (second() % 2 == 0) {
				transparent1 = 200;
				transparent2 = 80;
				transparent3 = 160;
				transparent4 = 95;
			}
			if (second() % 3 == 0) {
				transparent1 = 100;
				transparent2 = 230;
				transparent3 = 60;
				transparent4 = 150;
			}
			if (second() % 5 == 0) {
				transparent1 = 80;
				transparent2 = 50;
				transparent3 = 220;
				transparent4 = 70;
			}
			if (second() % 7 == 0) {
				transparent1 = 115;
				transparent2 = 100;
				transparent3 = 70;
				transparent4 = 200;
			}
		}
	

		frameRate(10);

		// The jump sprite loops through all 34 frames by modulo for as long as stopJumping is
		// false.
		if(stopJumping==false){
			image(imagesJump[frameJump],-3,0);
			frameJump=(frameJump+1)%numFramesJump;
	
		}
  
		
	
		
		// After 150 counted frames the first circle is forced fully visible, which the jump start
		// and the caption taps below require.
		if (timer >= 150)
			transparent1 = 255;

		if (transparent1 == 255 && timer >= 150 && transparentSpiral <= 30) {
			stopJumping=false;
			transparent2 = 100;
			transparent3 = 70;
			transparent4 = 160;

		}

		// Holding the first circle stacks three captions, each gaining 50 per pressed frame.
		// Instruments passes 255 on the 6th frame (300), which starts "are" in that same frame.
		// "Are" passes 255 on the 11th frame and "anywhere" on the 16th.
		if (transparent1 >= 255 && (mouseX >= 11 && mouseX <= 107)
				&& (mouseY >= 135 && mouseY <= 180) && mousePressed
				&& timer >= 150) {
				
			transparentInstruments += 50;
			if (transparentInstruments >= 255) {
				
				transparentAre += 50;
			}
			if (transparentAre >= 255) {
			
				transparentAnywhere += 50;
			}
		}

		// The arrow is reset to the top and shown on every frame. A press adds 50, which equals
		// 50, so it jumps to 100 and hides for that frame only.
		if (transparentAnywhere >= 255 && timer >= 150) {
			
			arrowY = 0;
			transparentArrow = 255;
			if (mousePressed && mouseX >= 200 && mouseX <= 300 && mouseY >= 406
					&& mouseY <= 480) {
				arrowY += 50;
				if (arrowY == 50) {
					arrowY = 100;
					transparentArrow = 0;
				
				}
			}
			if(transparentInstruments>=50)
				stopJumping=true;
		}
		if (transparentAnywhere >= 255) 
			transparentSpiral = 30;
		
		tint(255,transparentInstruments);
		image(instruments, -20, 165);
		tint(255,transparentAre);
		image(are, -30, 170);
		tint(255,transparentAnywhere);
		image(anywhere, -93, 174);

		
		if (timer >= 150 && transparentInstruments >= 255) {
		
			transparent2 = 0;
			transparent3 = 0;
			transparent4 = 0;

		}

		// Nothing resets transparentbg2, so this second background stays on once pressed.
		if (timer>=160 && transparent1 >= 255 && transparentAnywhere >= 255 && (mouseX >= 20 && mouseX <= 60)
				&& (mouseY >=420 && mouseY <= 457) && mousePressed) {
		
			transparentbg2 = 255;

		}

		// This block zeroes transparent1 and the captions before the map check below, so after bg2
		// appears that check cannot pass in the same frame.
		if (transparentbg2 >= 255) {
			transparentInstruments = 0;
			transparentAre = 0;
			transparentAnywhere = 0;
			transparent1 = 0;
			
			if (second() % 2 == 0) {
				transparent2 = 80;
				transparent3 = 160;
				transparent4 = 95;
			}
			if (second() % 3 == 0) {
				transparent2 = 230;
				transparent3 = 60;
				transparent4 = 150;
			}
			if (second() % 5 == 0) {
				transparent2 = 50;
				transparent3 = 220;
				transparent4 = 70;
			}
			if (second() % 7 == 0) {
				transparent2 = 100;
				transparent3 = 70;
				transparent4 = 200;
			}

		}

		if (transparent1 >= 255 && timer >= 150
				&& transparentAnywhere >= 255 && mousePressed
				&& (mouseX >= 200 && mouseX <= 300)
				&& (mouseY >= 360 && mouseY <= 460))
		
			transparentAugmentedreality = 255;
	
		// map turns the pointer position into an offset that keeps the large image covering the
		// canvas. Mouse x 0 gives -mp.width+320, so the image's right edge sits on the canvas
		// edge, and mouse x 320 gives 0. The image then eases 5% of the remaining gap per frame.
		float mapX = map(mouseX, 0, width, -mp.width+width, 0);
		float mapY = map(mouseY, 0, height, -mp.height+height, 0);
		mapPosX += (mapX - mapPosX) * 0.05f;
		mapPosY += (mapY - mapPosY) * 0.05f;
	
		// The top-right 30 px square acts as a close button here, for the reality layer at 551
		// and, with slightly different bounds, for profiles at 580.
		if (transparentAugmentedreality >= 255 && (mouseX >= 290 && mouseX <= 320)
				&& (mouseY >=0 && mouseY <= 30) && mousePressed) 
		{
		
			transparentAugmentedreality = 0;
			transparentMessage=0;
		}


		// The toolbar toggles between two positions only: 215-300 gives -85, clamped to -25;
		// -25+300 gives 275, clamped to 215.
		if (transparentAugmentedreality >= 255 && toolBarY>=215 && mousePressed
				&& (mouseX >= 200 && mouseX <= 300)
				&& (mouseY >=425 && mouseY <= 460)){
		
			delay(5);		
			toolBarY-=300;
			if(toolBarY<=-25)
				toolBarY=-25;
		}
		
		// The message opens from a band while the toolbar is lowered, and closes from the band
		// just below it at 509.
		if (transparentAugmentedreality >=255 && transparentMessage<=0 && toolBarY>=215 && mousePressed
				&& (mouseX >= 0 && mouseX <= 320)
				&& (mouseY >=220 && mouseY <= 260)){
		
			delay(3);		
			transparentMessage=255;
		}
				
			
		if (transparentAugmentedreality >= 255 && (toolBarY<=-25) && mousePressed
				&& (mouseX >= 230 && mouseX <= 270)
				&& (mouseY >=190 && mouseY <= 210)){
		

			toolBarY+=300;
			if(toolBarY>=215)
				toolBarY=215;
		}
		
		if (transparentMessage >= 255 && mousePressed
							&& (mouseX >= 0 && mouseX <= 320)
							&& (mouseY >=270 && mouseY <= 315)){
		
			transparentMessage=0;

			}
		
		
				
	if(transparentTools>=255){
		
		tint(255, transparentCarrot);
		image(carrot,230,carrotY);
		
		constrain(carrotY, 300, 480);
		
		if(transparentReality>=255){
			
			// Every 50th frame arms the help animation. It then advances to index 7 and stops,
			// because the bound stops it before the modulo can wrap.
			if(frameCount%50==0)
				waitForHim=true;
			
			
			if(waitForHim==true && frameHelp<numFramesHelp-1)
				frameHelp=(frameHelp+1)%numFramesHelp;	
		}
		
			
	
		
		// Each pressed frame shows the carrot and moves it 30 px down. From 300, six frames land
		// exactly on 480, which resets it and reveals the reality layer.
		if (transparentReality<=0 && (mouseX >= 80 && mouseX <= 117)
				&& (mouseY >=420 && mouseY <= 457) && mousePressed) {
			transparentCarrot=255;
			carrotY+=30;
		
			if(carrotY==480)
				{
				carrotY=300; 
				transparentCarrot=0;
				transparentReality=255;
				}
		}
		else if (transparentReality>=0 && (mouseX >= 290 && mouseX <= 320)
				&& (mouseY >=0 && mouseY <= 30) && mousePressed){
				timer2++;
				transparentReality=0;
				if (transparentReality<=0)
					{
					waitForHim=false;
					frameHelp=0;
					}
		}
		
		if (transparentReality<=0)
					{
					waitForHim=false;
					frameHelp=0;
					delay(4);
					}
		// After three such frames the carrot-eating sprite plays once to index 11 and holds there.
		if(timer2>=3 && frameCarrot<numFramesCarrot-1)
			frameCarrot=(frameCarrot+1)%numFramesCarrot;
	}
	
	
	// The profile button opens profile1. Two zones inside it open profiles 2 and 3, and the close
	// square hides all three.
	if(transparentTools>=255 && mousePressed){
		
		if((mouseX >= 144 && mouseX <= 170)
				&& (mouseY >=420 && mouseY <= 457) && transparentProfile1<=0)
				
		transparentProfile1=255;
		
		if(transparentProfile1==255 && mouseX >= 275 && mouseX <= 315
				&& mouseY >=5 && mouseY <= 45)
		{
			transparentProfile1=0;
			transparentProfile2=0;
			transparentProfile3=0;
		}
		
		if(transparentProfile1==255 && mouseX >= 150 && mouseX <= 210
				&& mouseY >=240 && mouseY <= 350)
		transparentProfile2=255;
		
		if(transparentProfile1==255 && mouseX >= 110 && mouseX <= 135
				&& mouseY >=160 && mouseY <= 185)
		transparentProfile3=255;
	}
	
	
	
	
	 	 // The remaining layers are drawn bottom to top, ending with the reality screen, the extra
	 	 // rabbits, the profiles and the finger cursor.
	 	 noTint();
	     image(halfRabbit,0,halfRabbitY);
	     image(imagesCarrot[frameCarrot],0,0);
		 tint(255,transparentCover);
		 image(holecover, 0, 0);
		 noTint();
		 frameRate(15);
		
		fill(0,transparentFirst);
	     noStroke();
	     ellipse((width/2)+elliPos,450,290-r1,28-r2);
	    
	     tint(255,transparentTools);
	     image(tools,0,0);
	     
	     tint(255,transparentAugmentedreality);
	     // The button, message and cover2 share the map offset, so they pan together with the map
	     // image.
	     image(mp,mapPosX,mapPosY);
	     image(menu,0,0);
		 image(button,mapPosX,mapPosY);
	
		tint(255,transparentMessage);
		image(message,mapPosX,mapPosY);
	
		tint(255,transparentAugmentedreality);
		image(toolBar,-3,toolBarY);
		image(cover2,mapPosX,mapPosY);
		
		
		// A highlight is drawn only while the mouse is held on its item, with the toolbar raised.
		// The toolbar alpha fields are set but never cleared.
		if(transparentAugmentedreality==255 && toolBarY<= -25 &&  mousePressed){
		  if(mouseX >= 230 && mouseX <= 270 && mouseY >= 220 && mouseY <= 255){
		  	transparentToolbar1=255;
		  	tint(255, transparentToolbar1);
		  	image(toolBar1,-3,toolBarY);
		  	
		  }
		  if(mouseX >= 230 && mouseX <= 270 && mouseY >= 270 && mouseY <= 300)
		  {
		  	transparentToolbar2=255;
		  	tint(255, transparentToolbar2);
		  	image(toolBar2,-3,toolBarY);	
		  }
		  
		  	if(mouseX >= 230 && mouseX <= 270 && mouseY >= 320 && mouseY <= 335)
		  {
		  	transparentToolbar3=255;
		  	tint(255, transparentToolbar3);
		  	image(toolBar3,-3,toolBarY);	
		  }
		  	if(mouseX >= 230 && mouseX <= 270 && mouseY >= 355 && mouseY <= 395)
		  {
		  	transparentToolbar4=255;
		  	tint(255, transparentToolbar4);
		  	image(toolBar4,-3,toolBarY);	
		  }
		  	if(mouseX >= 230 && mouseX <= 270 && mouseY >= 410 && mouseY <= 440)
		  {
		  	transparentToolbar5=255;
		  	tint(255, transparentToolbar5);
		  	image(toolBar5,-3,toolBarY);	
		  }
		}
		 
	     noStroke();
	     // The fill is still black at transparentFirst alpha, so the shadow is painted again above
	     // the toolbar layers.
	     ellipse((width/2)+elliPos,450,290-r1,28-r2);
	  
	     tint(255, transparentReality);
		 image(reality, 0, 0);
		 image(imagesHelp[frameHelp],-4,0);

		 noTint();

		 // On seconds divisible by 13, with every overlay closed and the jump loop running, the
		 // frame rate drops to 1 and the climbing rabbit appears at a random x.
		 if(second()%13==0 && transparentReality<=0 && frameCount>=150 &&
				 transparentProfile1<=0 && halfRabbitY>=100 && transparentAugmentedreality<=0
				 && stopJumping==false && timer<=150)
				{
					frameRate(1);
					image(miRabbitUp,random(-20, width+15),rabbitUpY);
				}
				if(second()%17==0 && transparentReality<=0 && frameCount>=150 &&
						 transparentProfile1<=0 && halfRabbitY>=100 && transparentAugmentedreality<=0 && rabbitUpY<=90
						 && stopJumping==false && timer<=150)
				{
							frameRun=(frameRun+1)%numFramesRun;
							image(imagesRun[frameRun],0,0);
				}
				
		 tint(255,transparentProfile1);
		 image(profile1,0,0);
		 
		 tint(255,transparentProfile2);
		 image(profile2,0,0);
		 
		 tint(255,transparentProfile3);
		 image(profile3,0,0);

		   
		// The system cursor is hidden and the finger image follows the pointer, offset 25 px left.
		noCursor();
		noTint();
		image(finger, mouseX-25, mouseY);
		
	   
	}

	static public void main(String args[]) {
		// Starts the sketch by its class name, with a white window background option.
		PApplet.main(new String[] { "--bgcolor=#FFFFFF", "Mirabilia" });
	}
}
