/*
 * Holds a tile-matching board as a grid of ints indexed [x][y], where non-negative values are tile
 * kinds, -1 is an empty cell and values below -1 are path markers written by judge. initMatrix
 * fills the grid in equal pairs and reshuffles until find reports a connectible pair; find asks
 * judge, with marking off, about pairs of cells in order until one connects. judge takes 1-based
 * coordinates, as getAt and setAt do, and returns 0 or a score that rises with the number of bends
 * in the path. clearTrace turns markers back into empty cells, and rearrange packs the remaining
 * tiles in one of several directions, treating every negative cell as empty.
 */
package welrofen;

import java.util.Random;

public class GameMatrix
{
    /**
     * Indexed [x][y] with x below HSize and y below VSize; end sets it to null and initMatrix
     * allocates a new one.
     */
    private int[][] matrix;

    private int VSize = 0;//Vertical size
    private int HSize = 0;//Horizontal size
    /**
     * Number of distinct tile kinds; initMatrix takes pair numbers modulo it, so a value of zero
     * throws ArithmeticException there.
     */
    private int SeedCount = 0;

    /**
     * Scores returned by judge: Score1 for a straight path, Score2 for one bend, Score3 for two
     * bends or a route around the board's edge.
     */
    private int Score1 = 10;//连线得分
    private int Score2 = 20;//连线得分
    private int Score3 = 50;//连线得分

    /**
     * Markers written into path cells when judge runs with mark set; all are below -1, so
     * clearTrace resets them to -1 and getRest does not count them as tiles.
     */
    public int VConn = -10;//标记两点之间的纵向连线
    public int HConn = -11;//标记两点之间的横向连线
    /**
     * SConn has the same value as VConn; judge adds it to a hundredfold line marker when an
     * endpoint already lies on the edge its path runs along.
     */
    public int SConn = -10;//标记点数为0的横向或纵向的连线
    public int LDConn = -12;//标记左下连接右上的线的拐角
    public int LUConn = -13;//标记左上连接右下的线的拐角
    public int RDConn = -14;//标记右下连接左上的线的拐角
    public int RUConn = -15;//标记右上连接左下的线的拐角

    /**
     * Arguments are width, height and kind count, in that order. With an odd cell count nothing is
     * set: the sizes stay 0 and no grid is built. Otherwise initMatrix runs and only returns once
     * the shuffled board has a connectible pair.
     */
    public GameMatrix( int h, int v, int s )
    {
    	if ( v*h%2 == 0 )//保证棋盘的点数为偶数
    	{
	    	VSize = v;
	    	HSize = h;
	    	SeedCount = s;
	        initMatrix( HSize, VSize );
    	}
    }

    /**
     * After this any method that reads matrix throws NullPointerException until initMatrix runs
     * again.
     */
    public void end()
    {
        matrix = null;
    }

    /**
     * Takes 1-based coordinates; outside the board it returns -1, the same value as an empty cell,
     * so an off-board lookup reads like an empty one.
     */
    public int getAt( int x, int y )
    {
    	if( x <= HSize && x >= 1 && y <= VSize && y >= 1 )
    		return matrix[x-1][y-1];
    	else
    		return -1;
    }

    /**
     * Also 1-based; returns 1 after writing, or 0 without writing when the point is out of range.
     */
    public int setAt( int x, int y, int b )
    {
		if( x <= HSize && x >= 1 && y <= VSize && y >= 1 )
			matrix[x-1][y-1] = b;
		else
			return 0;
		return 1;
    }

    //shuffle the matrix randomly
    public void shuffleMatrix()//随机打乱矩阵中各个点的值
    {
        // Each cell in turn swaps with a randomly chosen cell, empty ones included, so the
        // multiset of values is kept and every tile still has its partner somewhere on the board.
        Random r = new Random();

        // Clearing first turns all markers into -1, so only tiles and plain empty cells get moved
        // around.
        clearTrace();

        for( int x = 0; x < HSize; x++ )
            for( int y = 0; y < VSize; y++ )
            {
                // nextInt can be negative, and its remainder lies strictly between -HSize and
                // HSize, so the absolute value is a valid index: -7 % 5 = -2 gives column 2.
                int xx = Math.abs(r.nextInt()%HSize);
                int yy = Math.abs(r.nextInt()%VSize);
                int b = matrix[x][y];
                matrix[x][y] = matrix[xx][yy];
                matrix[xx][yy] = b;
            }
    }

    /**
     * Resets every marker, including the large negative edge markers, to -1; tiles and empty cells
     * are left as they are.
     */
    public void clearTrace()
    {
        for( int x = 0; x < HSize; x++ )
            for( int y = 0; y < VSize; y++ )
                if( matrix[x][y] < -1 )
                	matrix[x][y] = -1;
    }

    // judge if two cells are mutual connectible
    public int judge( int x, int y, int xx, int yy, boolean mark )
    { 
    	// Returns 0 when the points coincide, lie off the board, hold different values or either
    	// is negative. Otherwise it tries, in order, a straight line, one bend, two bends through
    	// an inner column, the left and right edges, two bends through an inner row, and the top
    	// and bottom edges, returning the score of the first route that fits. With mark set, the
    	// cells of that route are overwritten with markers; the endpoints are overwritten only
    	// when they sit on the edge being used.
    	int a;
    	int i;
    	int c;
    	int s;
    	int x1, x2, y1, y2;
    	
    	x--;
    	y--;
    	xx--;
    	yy--;//将传进来的值按照矩阵的标记进行减1

    	if( x == xx && y == yy )
    		return 0;//如果传来的两点都是同一个点，则返回失败
    	
    	if( !(x >= 0 && x <= HSize-1 && y >= 0 && y <= VSize-1 &&
           xx >= 0 && xx <= HSize-1 && yy >= 0 && yy <= VSize-1) )//判断点是否在棋盘范围内
    		return 0;
    	
        // 1. straight line case
        if ( matrix[x][y] != matrix[xx][yy] )//点数不相等，返回失败
            return 0;
        if ( matrix[x][y] < 0 || matrix[xx][yy] < 0 )//这两点有点数为负数（被消掉的点），返回失败
            return 0;

    	// A blocked straight line does not return 0 here; the bend cases below may still connect
    	// the pair.
    	if ( x == xx )//同一列检测 纵向连通
        {
            if ( y > yy )//将传来的两点按照上下顺序排布
            {
                c = y; y = yy; yy = c;
            }
            // Emptiness test used throughout: when cells hold -1 or non-negative values, a sum
            // equals minus the cell count only if every cell is -1. Markers below -1 left by an
            // earlier marked call would upset the sum, so they must be cleared first. Adjacent
            // points give an empty loop, 0 equals 0, and they connect.
            a = 0;
            for ( i = y + 1; i < yy; i++ ) //除了以上两点的两点之间，所有点数加起来
                a += matrix[x][i];//空点为-1，如果两点连通，a应该等于两点之间点数量的相反数
            if ( -a == yy - y - 1 )
            {
                if ( mark )
                	for ( i = y + 1; i < yy; i++ )
                        matrix[x][i] = VConn;//将两点之间的点标记为纵向连接
                return  Score1;
            }
        }
        if ( y == yy )//同一行检测 横向连通
        {
            if ( x > xx )//按照左右排布
            {
                c = x; x = xx; xx = c;
            }
            a = 0;
            for ( i = x + 1; i < xx; i++ )
                a += matrix[i][y];
            if ( -a == xx - x - 1 )
            {
                if ( mark )
                	for ( i = x + 1; i < xx; i++ )
                        matrix[i][y] = HConn;
                return  Score1;
            }
        }

        // 2. one bend case
        a = 0;

        // Swaps whole points so that x <= xx; this order carries on into all the later cases.
        if ( x > xx )
        {
            c = x;x = xx;xx = c;
            c = y;y = yy;yy = c;
        }
        if ( y < yy )//目标方块y比当前方块大
        {
            // First route runs along row y to column xx, corner (xx,y) included, then along column
            // xx up to yy-1. For (1,1) and (3,4) it checks (2,1),(3,1),(3,2),(3,3): four cells,
            // matching 3-1+4-1-1.
            for ( i = x + 1; i <= xx; i++ )
                a += matrix[i][y];
            for ( i = y + 1; i < yy; i++ )
                a += matrix[xx][i];
            if ( -a == xx - x + yy - y - 1 )
            {
                if ( mark )
                {
                	for ( i = x + 1; i <= xx; i++ )
                		matrix[i][y] = HConn;
                	for ( i = y + 1; i < yy; i++ )
                		matrix[xx][i] = VConn;
                	matrix[xx][y] = LDConn;
                }
                return  Score2;
            }
            else
            {
                // Second route turns at (x,yy) instead: along column x from y+1, then along row yy
                // from column x to xx-1.
                a = 0;
                for ( i = x; i < xx; i++ )
                    a += matrix[i][yy];
                for ( i = y + 1; i < yy; i++ )
                    a += matrix[x][i];
                if ( -a == xx - x + yy - y - 1 )
                {
                    if ( mark )
                    {
                        for ( i = x; i < xx; i++ )
                        	matrix[i][yy] = HConn;
                        for ( i = y + 1; i < yy; i++ )
                        	matrix[x][i] = VConn;
                        matrix[x][yy] = RUConn;
                    }
                    return  Score2;
                }
            }
        }
        else//目标方块y不比当前方块大
        {
            // Same two routes for yy <= y, with the column segment running from yy+1 to y-1.
            for ( i = x + 1; i <= xx; i++ )
                a += matrix[i][y];
            for ( i = yy + 1; i < y; i++ )
                a += matrix[xx][i];
            if ( -a == xx - x + y - yy - 1 )
            {
                if ( mark )
                {
                    for ( i = x + 1; i <= xx; i++ )
                    	matrix[i][y] = HConn;
                    for ( i = yy + 1; i < y; i++ )
                    	matrix[xx][i] = VConn;
                    matrix[xx][y] = LUConn;
                }
                return  Score2;
            }
            else
            {
                a = 0;
                for ( i = x; i < xx; i++ )
                    a += matrix[i][yy];
                for ( i = yy + 1; i < y; i++ )
                    a += matrix[x][i];
                if ( -a == xx - x + y - yy - 1 )
                {
                    if ( mark )
                    {
                        for ( i = x; i < xx; i++ )
                        	matrix[i][yy] = HConn;
                        for ( i = yy + 1; i < y; i++ )
                        	matrix[x][i] = VConn;
                        matrix[x][yy] = RDConn;
                    }
                    return  Score2;
                }
            }
        }
        // y1..y2 is the row span a connecting column must be empty across, both corner rows
        // included.
        if ( y > yy )//将两个点y坐标按照大小排列
        {
        	y1 = yy;
        	y2 = y;
        }
        else
        {
        	y1 = y;
        	y2 = yy;
        }

        // 3. two bends  case
        //两点沿横向延伸到同一列，再纵向连接
        for ( i = x, s = 0; Math.abs(s) < HSize; )//Math.abs(s)是分支与x的距离
        {                                          //遍历一遍所有分支
            // s steps 1, -1, 2, -2, and so on, so columns nearest x are tried first. Every offset
            // from -(HSize-1) to HSize-1 except 0 is visited before the loop ends. Column xx
            // itself can never pass, because its span includes the tile at (xx,yy).
            s = -s;                                //s为x的改变值，有正负
            if ( s >= 0 )                          //i为下一个分支的横坐标
                s++;
            i = x + s;
            if ( !(i < HSize && i >= 0) )         //如果分支横坐标超过尺寸则跳过
                continue;
            a = 0;
            for ( c = y1; c <= y2; c++ )          //检测该分支在两点纵坐标范围内是否全部为空
                a += matrix[i][c];
            if ( -a != y2 - y1 + 1 )              //如果中间有阻碍则跳过
                continue;
            a = 0;
            // Each point's segment to column i includes the corner cell (i,y) and excludes the
            // point itself, giving |x-i| cells in all.
            if ( x > i )                          //检测第一个点沿横向到分支线是否有阻碍
                for ( c = i; c < x; c++ )
                    a += matrix[c][y];
            else
                for ( c = x + 1; c <= i; c++ )
                    a += matrix[c][y];
            if ( -a != Math.abs(x-i) )            //有阻碍则跳过
                continue;
            a = 0;
            if ( xx > i )                         //检测第二个点沿横向到分支线是否有阻碍
                for ( c = i; c < xx; c++ )
                    a += matrix[c][yy];
            else
                for ( c = xx + 1; c <= i; c++ )
                    a += matrix[c][yy];
            if ( -a != Math.abs(xx-i) )
                continue;
            // Corner markers are written after the row fill has put HConn on them; the column
            // between the corners is filled only from y1+1 to y2-1, so the corners keep their
            // markers.
            if ( mark )
            {
                if ( x > i )
                {
                    for ( c = i; c < x; c++ )
                    	matrix[c][y] = HConn;
                    if ( y < yy )
                    	matrix[i][y] = RDConn;
                    else
                    	matrix[i][y] = RUConn;
                }
                else
                {
                    for ( c = x + 1; c <= i; c++ )
                    	matrix[c][y] = HConn;
                    if ( y < yy )
                    	matrix[i][y] = LDConn;
                    else
                    	matrix[i][y] = LUConn;
                }
                if ( xx > i )
                {
                    for ( c = i; c < xx; c++ )
                    	matrix[c][yy] = HConn;
                    if ( y < yy )
                    	matrix[i][yy] = RUConn;
                    else
                    	matrix[i][yy] = RDConn;
                }
                else
                {
                    for ( c = xx + 1; c <= i; c++ )
                    	matrix[c][yy] = HConn;
                    if ( y < yy )
                    	matrix[i][yy] = LUConn;
                    else
                    	matrix[i][yy] = LDConn;
                }
                for ( c = y1 + 1; c < y2; c++ )
                	matrix[i][c] = VConn;
            }
            return  Score3;
        }//for
        // 4. borderline case
    	//向x轴负方向延伸
        a = 0;
        // Edge route: if both rows are empty out to column 0, the path leaves the board there, and
        // the stretch outside the board needs no check.
        for ( i = 0; i < x; i++ )
            a += matrix[i][y];
        if ( -a == x )
    	{
            a = 0;
            for ( i = 0; i < xx; i++ )
                a += matrix[i][yy];
            if ( -a == xx )
            {
                if ( mark )
                {
                    for ( i = 0; i < x; i++ )
                    	matrix[i][y] = HConn;
                    // A point already in column 0 has no cells to mark, so its own cell gets a
                    // combined marker: for value 3 it is -3 - 10 - 1100 = -1113, below -1 like
                    // every marker.
                    if ( x == 0 )
                    	matrix[0][y] = -matrix[0][y] + SConn + HConn * 100;
                    for ( i = 0; i < xx; i++ )
                    	matrix[i][yy] = HConn;
                    if ( xx == 0 )
                    	matrix[0][yy] = -matrix[0][yy] + SConn + HConn * 100;
                }
                return  Score3;
            }
    	}
        //向x轴正方向延伸
        a = 0;
        // Right-edge route, checked the same way with the cells from each point out to column
        // HSize-1.
        for ( i = x+ 1; i < HSize; i++ )
            a += matrix[i][y];
        if ( -a == HSize-x-1 )
    	{
            a = 0;
            for ( i = xx + 1; i < HSize; i++ )
                a += matrix[i][yy];
            if ( -a == HSize-xx-1 )
            {
                if ( mark )
                {
                    for ( i = x + 1; i < HSize; i++ )
                    	matrix[i][y] = HConn;
                    if ( x == HSize-1 )
                    	matrix[x][y] = -matrix[x][y] + SConn + HConn * 100;
                    for ( i = xx + 1; i < HSize; i++ )
                    	matrix[i][yy] = HConn;
                    if ( xx == HSize-1 )
                    	matrix[xx][yy] = -matrix[xx][yy] + SConn + HConn * 100;
                }
                return  Score3;
            }
    	}

        // 5. 竖向的一般情况
        if ( x > xx )//按照横坐标大小排布
        {
        	x1 = xx;
        	x2 = x;
        }
        else
        {
        	x1 = x;
        	x2 = xx;
        }
    	//两点沿纵向延伸到同一行，再横向连接
        for ( i = y, s = 0; Math.abs(s) < VSize; )
        {
            s = -s;
            if ( s >= 0 )
                s++;
            i = y + s;
            if ( !(i < VSize && i >= 0) )
                continue;
            a = 0;
            for ( c = x1; c <= x2; c++ )
                a += matrix[c][i];
            if ( -a != x2 - x1 + 1 )
                continue;
            a = 0;
            if ( y > i )
                for ( c = i; c < y; c++ )
                    a += matrix[x][c];
            else
                for ( c = y + 1; c <= i; c++ )
                    a += matrix[x][c];
            if ( -a != Math.abs(y-i) )
                continue;
            a = 0;
            if ( yy > i )
                for ( c = i; c < yy; c++ )
                    a += matrix[xx][c];
            else
                for ( c = yy + 1; c <= i; c++ )
                    a += matrix[xx][c];
            if ( -a != Math.abs(yy-i) )
                continue;
            // Corner markers depend on which side of each point row i lies and on whether x < xx;
            // row i between the corners is filled from x1+1 to x2-1.
            if ( mark )
            {
                if ( y > i )
                {
                    for ( c = i; c < y; c++ )
                    	matrix[x][c] = VConn;
                    if ( x < xx )
                    	matrix[x][i] = RDConn;
                    else
                    	matrix[x][i] = LDConn;
                }
                else
                {
                    for ( c = y + 1; c <= i; c++ )
                    	matrix[x][c] = VConn;
                    if ( x < xx )
                    	matrix[x][i] = RUConn;
                    else
                    	matrix[x][i] = LUConn;
                }
                if ( yy > i )
                {
                    for ( c = i; c < yy; c++ )
                    	matrix[xx][c] = VConn;
                    if ( x < xx )
                    	matrix[xx][i] = LDConn;
                    else
                    	matrix[xx][i] = RDConn;
                }
                else
                {
                    for ( c = yy + 1; c <= i; c++ )
                    	matrix[xx][c] = VConn;
                    if ( x < xx )
                    	matrix[xx][i] = LUConn;
                    else
                    	matrix[xx][i] = RUConn;
                }
                for ( c = x1+1; c < x2; c++ )
                	matrix[c][i] = HConn;
            }
            return  Score3;
        }

        // 6. special case: straight to borderline
        //y轴负方向延伸
        a = 0;
        // Top and bottom edge routes work like the left and right ones but along columns; an
        // endpoint on the edge gets -v - 10 - 1000, so -1013 for value 3.
        for ( i = 0; i < y; i++ )
            a += matrix[x][i];
        if ( -a == y )
    	{
            a = 0;
            for ( i = 0; i < yy; i++ )
                a += matrix[xx][i];
            if ( -a == yy )
            {
                if ( mark )
                {
                    for ( i = 0; i < y; i++ )
                    	matrix[x][i] = VConn;
                    if ( y == 0 )
                    	matrix[x][0] = -matrix[x][0] + SConn + VConn * 100;
                    for ( i = 0; i < yy; i++ )
                    	matrix[xx][i] = VConn;
                    if ( yy == 0 )
                    	matrix[xx][0] = -matrix[xx][0] + SConn + VConn * 100;
                }
                return  Score3;
            }
    	}
        //y轴正方向延伸
        a = 0;
        for ( i = y+1; i < VSize; i++ )
            a += matrix[x][i];
        if ( -a == VSize-y-1 )
    	{
            a = 0;
            for ( i = yy+1; i < VSize; i++ )
                a += matrix[xx][i];
            if ( -a == VSize-yy-1 )
            {
                if ( mark )
                {
                    for ( i = y + 1; i < VSize; i++ )
                    	matrix[x][i] = VConn;
                    if ( y == VSize-1 )
                    	matrix[x][y] = -matrix[x][y] + SConn + VConn * 100;
                    for ( i = yy + 1; i < VSize; i++ )
                    	matrix[xx][i] = VConn;
                    if ( yy == VSize-1 )
                    	matrix[xx][yy] = -matrix[xx][yy] + SConn + VConn * 100;
                }
                return  Score3;
            }
        	else
        		return 0;
    	}
        else
        	return 0;
    }



    /**
     * Replaces the sizes and grid, writes each value into two consecutive cells in x-major order,
     * then reshuffles until find returns nonzero. With VSize 4 and SeedCount 3, the first eight
     * cells get 0,0,1,1,2,2,0,0.
     */
    public void initMatrix(int hs, int vs )
    {
    	HSize = hs;
    	VSize = vs;
        matrix = new int[HSize][VSize];
        int j = 0;
        int b = 0;

        for ( int x = 0; x < HSize; x++ )//依次使每个点与其前一个点相等
            for ( int y = 0; y < VSize; y++ )
            {
                // j flips on every cell, so b is recomputed on every other cell and the next cell
                // reuses it, even across a column boundary when VSize is odd.
                j = 1 - j;
                if ( j == 1 )//每隔一个点更新一次b
                    b = (x * VSize + y) / 2 % SeedCount;//决定这一对点的值
                matrix[x][y] = b;
            }
        // Marking is off inside find, so each trial leaves the shuffled grid unchanged.
        do
        {
            shuffleMatrix();//随机打乱矩阵中各个点的值
        } while ( !(find() > 0) );//判断是否有两个点可以消掉，不能消掉则再打乱再重新判断。
    }

    /**
     * Walks cells by row-major index i = y*HSize + x and pairs each with every later cell. It
     * returns i*1000 + j for the first connectible pair, or 0; a pair at indexes 0 and 5 gives 5,
     * which is still nonzero.
     */
    public int find()
    {
        for ( int i = 0; i < HSize*VSize; i++ )
            for ( int j = i + 1; j < HSize*VSize; j++ )
            {
                if ( judge(i%HSize + 1, i/HSize + 1, j%HSize + 1, j/HSize + 1, false) > 0 )
                    return i * 1000 + j;
            }
        return 0;
    }


    /**
     * Counts non-negative cells, which are the tiles left; empty cells and markers are both
     * skipped.
     */
    public int getRest()
    {
        int k = 0;
        for( int x = 0; x < HSize; x++ )
            for( int y = 0; y < VSize; y++ )
                if( matrix[x][y] >= 0 )
                	k++;
        return k;
    }

    //下落
    private void dropdown()
    {
        // Packs each column's tiles toward the last row in their original order. Scanning y
        // upward, each negative cell is removed by moving cells 0..y-1 one step along and putting
        // -1 at row 0, so the scanned part stays empties-first. A column (5, -1, 7) becomes (-1,
        // 5, 7), and every negative value, markers included, ends up as -1.
        for ( int x = 0; x < HSize; x++ )
            for ( int y = 0; y < VSize; y++ )
                if ( matrix[x][y] < 0 )//如果某点需要消除
                {
                    for ( int i = y; i > 0;  i-- )//那么那一列中y上方的值向下移动
                       	matrix[x][i] = matrix[x][i-1];
                   	matrix[x][0] = -1;//然后补齐上方空出来的点
                }
    }

    //左下角到右上角
    private void leftdownrightup()
    {
        // Columns below HSize/2 pack toward the last row as in dropdown; the rest, including the
        // middle column when HSize is odd, pack toward row 0 by scanning y downward and shifting
        // later cells back.
        for ( int x = 0; x < HSize/2; x++ )
            for ( int y = 0; y < VSize; y++ )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = y; i > 0; i-- )//每一列向下平移
                    	matrix[x][i] = matrix[x][i-1];
                   	matrix[x][0] = -1;
                }
        for ( int x = HSize/2; x < HSize; x++ )
            for ( int y = VSize-1; y >= 0; y-- )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = y; i < VSize-1;  i++ )//每一列向上平移
                    	matrix[x][i] = matrix[x][i+1];
                   	matrix[x][VSize-1] = -1;
                }
    }

    //向左聚拢
    private void goleft()
    {
        // Packs each row toward column 0: scanning x downward, a negative cell is closed up by
        // moving the cells after it one step back and putting -1 in the last column, and cells
        // shifted into place have already been scanned.
        for ( int y = 0; y < VSize; y++ )
            for ( int x = HSize - 1; x >= 0; x-- )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = x; i < HSize-1; i++ )//每一行向左平移
                    	matrix[i][y] = matrix[i+1][y];
                    matrix[HSize-1][y] = -1;
                }
    }

    //右下角到左上角
    private void upleftdownright()
    {
        // Rows below VSize/2 pack toward column 0 as in goleft; the remaining rows pack toward the
        // last column by scanning x upward and shifting earlier cells forward.
        for ( int y = 0; y < VSize/2; y++ )
            for ( int x = HSize - 1; x >= 0; x-- )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = x; i < HSize-1; i++ )//每一行向左平移
                    	matrix[i][y] = matrix[i+1][y];
                    matrix[HSize-1][y] = -1;
                }
        for ( int y = VSize/2; y < VSize; y++ )
            for ( int x = 0; x < HSize; x++ )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = x; i > 0; i-- )//每一行向右平移
                    	matrix[i][y] = matrix[i-1][y];
                    matrix[0][y] = -1;
                }
    }

    //向上集中
    private void raiseup()
    {
        // Mirror of dropdown: each column packs toward row 0, with -1 put in the last row for
        // every negative cell removed.
        for ( int x = 0; x < HSize; x++ )
            for ( int y = VSize - 1; y >= 0; y-- )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = y; i < VSize-1; i++ )
                    	matrix[x][i] = matrix[x][i+1];
                    matrix[x][VSize-1] = -1;
                }
    }

    //上下集中
    private void updown()
    {
        // With odd VSize the middle row belongs to the second half; for VSize 5, rows 0-1 pack
        // toward row 0 and rows 2-4 toward row 4.
        for ( int x = 0; x < HSize; x++ )
        {
            for ( int y = VSize/2 - 1; y >= 0; y-- )
                if ( matrix[x][y] < 0 )
                {
                    // The top half is packed toward row 0 and the bottom half toward the last row,
                    // so the empty cells of the two halves meet in the middle.
                    for ( int i = y; i < VSize/2 - 1; i++ )
                    	matrix[x][i] = matrix[x][i+1];
                    matrix[x][VSize/2 - 1] = -1;
                }
            for ( int y = VSize/2; y < VSize; y++ )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = y; i > VSize/2; i-- )
                    	matrix[x][i] = matrix[x][i-1];
                    matrix[x][VSize/2] = -1;
                }
        }
    }

    //左右集中
    private void leftright()
    {
        // Same split by columns: columns below HSize/2 pack toward column 0 and the rest toward
        // the last column, so the empty cells of each half gather where the halves meet.
        for ( int y = 0; y < VSize; y++ )
        {
            for ( int x = HSize/2 - 1; x >= 0; x-- )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = x; i < HSize/2 - 1; i++ )
                    	matrix[i][y] = matrix[i+1][y];
                    matrix[HSize/2 - 1][y] = -1;
                }
            for ( int x = HSize/2; x < HSize; x++ )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = x; i > HSize/2; i-- )
                    	matrix[i][y] = matrix[i-1][y];
                    matrix[HSize/2][y] = -1;
                }
        }
    }

    //上下向中集中
    private void updowncenter()
    {
        // Each half shifts only cells inside itself, so no tile crosses between rows VSize/2-1 and
        // VSize/2.
        for ( int x = 0; x < HSize; x++ )
        {
            // Here the top half is packed toward row VSize/2-1 and the bottom half toward
            // VSize/2, moving tiles toward the centre.
            for ( int y = 0; y <= VSize/2 - 1; y++ )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = y; i > 0; i-- )
                    	matrix[x][i] = matrix[x][i-1];
                    matrix[x][0] = -1;
                }
            for ( int y = VSize - 1; y >= VSize/2; y-- )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = y; i < VSize - 1; i++ )
                    	matrix[x][i] = matrix[x][i+1];
                    matrix[x][VSize - 1] = -1;
                }
        }
    }

    //左右向中集中
    private void leftrightcenter()
    {
        // The shifts also stay within each half here, so no tile crosses between columns HSize/2-1
        // and HSize/2.
        for ( int y = 0; y < VSize; y++ )
        {
            // Columns are split the same way: the left half is packed toward column HSize/2-1
            // and the right half toward HSize/2.
            for ( int x = 0; x <= HSize/2 - 1; x++ )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = x; i > 0; i-- )
                    	matrix[i][y] = matrix[i-1][y];
                    matrix[0][y] = -1;
                }
            for ( int x = HSize - 1; x >= HSize/2; x-- )
                if ( matrix[x][y] < 0 )
                {
                    for ( int i = x; i < HSize - 1; i++ )
                    	matrix[i][y] = matrix[i+1][y];
                    matrix[HSize - 1][y] = -1;
                }
        }
    }
    /**
     * Chooses a packing by number: 1 leaves the board as it is, 2 to 9 run one pass each, and 10
     * and 11 run a vertical pass and then a horizontal one; any other value does nothing. Passes
     * only move cells, so every tile keeps its partner on the board.
     */
    public void rearrange( int rnd )
    {
        switch ( rnd )
        {
            case 1:
                break;
            case 2:
                dropdown();
                break;
            case 3:
                goleft();
                break;
            case 4:
                updown();
                break;
            case 5:
                leftright();
                break;
            case 6:
                updowncenter();
                break;
            case 7:
                leftrightcenter();
                break;
            case 8:
                upleftdownright();
                break;
            case 9:
                leftdownrightup();
                break;
            // Tiles first go to the top and bottom of each column, then to the ends of each row,
            // which gathers them toward the grid's corners.
            case 10:
                updown();
                leftright();
                break;
            // Both centre passes together gather the tiles toward the middle of the grid.
            case 11:
                updowncenter();
                leftrightcenter();
                break;
        }
    }

}
